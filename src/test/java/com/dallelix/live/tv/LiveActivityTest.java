/*
 * Runs LiveActivity under Robolectric against BackendServer data set set1, with the channel data
 * loaded through ConfigLoader before any activity starts. setUp resets the ChannelManager and
 * DBManager singletons and routes every player data source through open, which records the URL in
 * played and refuses the URLs in failing. Each test calls start, which builds the activity with
 * the loaded ConfigInfo in its intent and sends one connectivity broadcast. The test then presses
 * keys or sends broadcasts and polls played or views with await, which advances the main looper
 * and also sleeps in real time. tearDown drains ChannelManager's executor before the next test,
 * and ProgramPopupTest reuses these helpers through an instance of this class.
 */
package com.dallelix.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dallelix.andserver.client.ServerClient;
import com.dallelix.live.source.MainParser;
import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.channel.ConfigLoader;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Broadtime;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The live screen against the backend stand-in (data set set1), the channel list loaded as the splash loads it. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    static final String STREAM = "http://hls-a.example/live/";
    /** Every stream URL handed to the player, in order. */
    final List<String> played = new CopyOnWriteArrayList<>();
    /** Stream URLs that the player fails to open. */
    final Set<String> failing = new HashSet<>();
    /**
     * Both fields are set by start and stay null until it runs.
     */
    LiveActivity activity;
    ActivityController<LiveActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The data set is chosen before ConfigLoader makes its first request, so every load in
        // setUp reads set1.
        BackendServer.start("set1");
        // Glide keeps the cache folder of the first test that used it, which is gone by now
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        // The receiver is null because tearDown is static on Glide.
        tearDown.invoke(null);
        // Clearing both singletons makes this test build its own channel manager and database,
        // instead of reusing state from an earlier test in the same JVM.
        ChannelManager.instance = null;
        DBManager.instance = null;
        // From here on, every data source handed to the shadow player is passed to open.
        ShadowMediaPlayer.setMediaInfoProvider(this::open);
        // One Loaded object serves as the callback for all three loads. Its latch opens only after
        // onConfigLoaded, onComplete and onChannelsReady have each counted down once;
        // onConfigDone, onFailure and onNoChannels count nothing, so those paths leave await
        // returning false after 20 s and setUp fails.
        Loaded loaded = new Loaded();
        ConfigLoader.getInstance().loadConfig(loaded);
        ConfigLoader.getInstance().loadChannels(loaded);
        ConfigLoader.getInstance().loadShopChannels(loaded);
        assertTrue(loaded.latch.await(20, TimeUnit.SECONDS));
        // loadDex needs the dex info from the loaded config, so it can only start after the first
        // latch; its own latch waits for onDexLoaded.
        ConfigLoader.getInstance().loadDex(loaded.config.getDexInfo(), loaded);
        assertTrue(loaded.dex.await(20, TimeUnit.SECONDS));
        // Tests may change this object before start, as the blackout test does with getSt(),
        // because start puts this same config into the intent.
        config = loaded.config;
    }

    /** A play request still running after a test would reach the next test's main looper. */
    @After
    public void tearDown() throws InterruptedException {
        // The null check covers a run in which nothing recreated the manager after setUp cleared
        // it.
        if (ChannelManager.instance != null) {
            ChannelManager.instance.executor.shutdown();
            // shutdown lets queued play requests finish but refuses new ones; if they do not
            // finish within 20 s the test fails here.
            assertTrue(ChannelManager.instance.executor.awaitTermination(20, TimeUnit.SECONDS));
        }
    }

    ConfigInfo config;

    /**
     * Reads DataSource's private dataSource field to get the URL string, records it, and answers
     * for the shadow player. A URL in failing gets null, meaning no media info for that URL, which
     * the failover tests rely on to make the source fail. Any other URL gets a 600000 ms duration
     * with no preparation delay.
     */
    ShadowMediaPlayer.MediaInfo open(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String url = (String) f.get(source);
            played.add(url);
            return failing.contains(url) ? null : new ShadowMediaPlayer.MediaInfo(600000, 0);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError so that the test fails.
            throw new AssertionError(e);
        }
    }

    /** Starts the live screen (start channel id, or null for the config's) and its first network event. */
    void start(String channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
        intent.putExtra("configInfo", config);
        if (channelId != null) {
            intent.putExtra("LIVE_LIVE_CHANNEL_ID", channelId);
        }
        // setup() takes the activity through create, start, resume and becomes visible before the
        // test regains control.
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        activity = controller.get();
        // The broadcast is sent by hand so the activity's network handling runs once after setup;
        // the tests then wait for the first play.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Polls for up to 20 s of wall time. Each round moves the main looper 10 ms of simulated time
     * and then sleeps 10 ms of real time, so executor threads and backend responses can finish; on
     * timeout the message lists every URL played.
     */
    void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; played " + played);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void awaitPlaying(String url) {
        // Only the last entry counts: with played holding A then B, awaiting A stays false until A
        // is appended again.
        await(() -> !played.isEmpty() && played.get(played.size() - 1).equals(url));
    }

    static String live(String id) {
        return STREAM + id + "/index.m3u8";
    }

    void key(int keyCode) {
        // Calls the activity's key handlers directly, so focus and view dispatch play no part,
        // unlike seekKey.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void playsConfigStartChannelWithNowNextBanner() throws Exception {
        start(null);
        awaitPlaying(live("cctv1"));
        // The banner texts fill in asynchronously after the stream starts, so the test waits for
        // the current-programme text before reading any of them.
        await(() -> activity.epgCurText.getText().length() > 0);
        assertEquals("1", activity.epgNumText.getText().toString());
        assertEquals("CCTV-1 综合", activity.epgNameText.getText().toString());
        assertEquals("源 1/2", activity.epgSourceText.getText().toString());
        // The expected now and next texts come from MainParser rather than being fixed, since they
        // depend on the time of the run; optString gives "" when there is no next entry.
        JSONObject epg = new JSONObject(new MainParser(activity).getProgram("cctv1"));
        assertEquals(epg.getString("now"), activity.epgCurText.getText().toString());
        assertEquals(epg.optString("next"), activity.epgNextText.getText().toString());
        assertEquals(View.VISIBLE, activity.epgLayout.getVisibility());
        // Six simulated seconds are enough for the banner to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, activity.epgLayout.getVisibility());
    }

    @Test
    public void upDownKeysAndBroadcastChangeChannel() {
        start("phoenix");
        awaitPlaying(live("phoenix"));
        // In set1, DOWN from this channel reaches the first shop stream, while the "next"
        // broadcast below reaches a different channel.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        awaitPlaying("http://shop-a.example/live/1.m3u8");
        // a shop channel shows its picture and its sale image
        assertEquals(View.VISIBLE, activity.shopImage.getVisibility());
        assertEquals(View.VISIBLE, activity.epgSaleImage.getVisibility());
        // The two pictures load asynchronously, so the test asserts visibility first and then
        // waits for their drawables.
        await(() -> activity.shopImage.getDrawable() != null && activity.epgSaleImage.getDrawable() != null);
        key(KeyEvent.KEYCODE_DPAD_UP);
        awaitPlaying(live("phoenix"));
        // The shop picture is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.shopImage.getVisibility());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("OPEN_CHANNEL_BY_KEY").putExtra("keyWord", "next"));
        awaitPlaying(live("btv1"));
        assertEquals("btv1", activity.presenter.getCurrentChannel().getId());
    }

    @Test
    public void channelInBlackoutShowsCopyrightImage() {
        // The blackout window runs from one hour before now to one hour after: at 14:30 the entry
        // is "13:30-15:30".
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        long now = System.currentTimeMillis();
        Broadtime blackout = new Broadtime();
        blackout.setCid("btv1");
        blackout.setTimes(Collections.singletonList(hm.format(now - 3600000L) + "-" + hm.format(now + 3600000L)));
        // The entry is added to the shared config before start so that the intent carries it.
        config.getSt().add(blackout);
        start("btv1");
        await(() -> activity.shopImage.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.copyright, shadowOf(activity.shopImage.getDrawable()).getCreatedFromResId());
        assertEquals("该时段暂不提供节目内容", ShadowToast.getTextOfLatestToast());
        // The blacked-out stream is never handed to the player.
        assertFalse(played.contains(live("btv1")));
    }

    @Test
    public void digitsPickChannelByNumberAndUnknownNumberShowsNotice() {
        start(null);
        awaitPlaying(live("cctv1"));
        key(KeyEvent.KEYCODE_2);
        key(KeyEvent.KEYCODE_1);
        // Each digit is shown at once: two presses build the two-digit number and the name of the
        // channel it matches.
        assertEquals("21", activity.searchNumText.getText().toString());
        assertEquals("21 湖南卫视", activity.searchMoreText.getText().toString());
        // After three simulated seconds the pending number is committed and its channel starts
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitPlaying(live("hunan"));
        assertEquals(View.INVISIBLE, activity.searchLayout.getVisibility());

        key(KeyEvent.KEYCODE_9);
        key(KeyEvent.KEYCODE_9);
        // A number with no channel shows the notice and, once it hides, leaves the current channel
        // unchanged.
        assertEquals("没有此节目号", activity.searchMoreText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, activity.searchLayout.getVisibility());
        assertEquals("hunan", activity.presenter.getCurrentChannel().getId());
    }

    @Test
    public void failingSourceMovesToNextSourceThenNextChannel() {
        // Both URLs fail to open, so the start channel must fall back to its next source, and the
        // later channel has no working source.
        failing.add(live("cctv1"));
        failing.add(live("hunan"));
        start("cctv1");
        awaitPlaying(live("cctv1hd"));
        // indexOf gives the first occurrence, so this checks that the failing source was tried
        // before the second source.
        assertTrue(played.indexOf(live("cctv1")) < played.indexOf(live("cctv1hd")));
        assertEquals("cctv1", activity.presenter.getCurrentChannel().getId());
        // past its last source, the channel gives way to the next one
        activity.presenter.searchChannel("hunan");
        awaitPlaying("http://shop-a.example/live/1.m3u8");
        assertEquals("shop1", activity.presenter.getCurrentChannel().getId());
    }

    @Test
    public void networkLossStopsAndReconnectReplays() {
        start("cctv1");
        awaitPlaying(live("cctv1"));
        // The connected NetworkInfo is kept so it can be restored after the outage.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() runs the broadcast's work on the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络出错啦！", ShadowToast.getTextOfLatestToast());
        // The count taken here lets the wait below accept only a play that started after
        // reconnecting, and that play must be the same stream.
        int plays = played.size();
        shadowOf(cm).setActiveNetworkInfo(connected);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> played.size() > plays);
        assertEquals(live("cctv1"), played.get(played.size() - 1));
    }

    @Test
    public void timeShiftBarPlaysShiftedStreamAndBackReturnsToLive() {
        start("cctv1");
        awaitPlaying(live("cctv1"));
        // On a channel with time-shift sources, RIGHT opens the bar; LEFT on the bar seeks back,
        // and the played URL gains a "?starttime=" query.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.timeShiftView.isShow());
        View bar = activity.findViewById(R.id.sb_timeshift);
        seekKey(bar, KeyEvent.KEYCODE_DPAD_LEFT);
        await(() -> played.get(played.size() - 1).startsWith(live("cctv1") + "?starttime="));
        // back to the live end of the bar: live again
        seekKey(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
        awaitPlaying(live("cctv1"));
        seekKey(bar, KeyEvent.KEYCODE_DPAD_LEFT);
        await(() -> played.get(played.size() - 1).contains("?starttime="));
        // BACK goes to the bar itself rather than to the activity's key handlers.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitPlaying(live("cctv1"));
        assertFalse(activity.timeShiftView.isShow());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_timeshift).getVisibility());

        // a channel without time-shift sources shows the notice instead of the bar
        activity.presenter.searchChannel("phoenix");
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(activity.timeShiftView.isShow());
        // The bar view stays INVISIBLE while the notice is shown.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_timeshift_notice).getVisibility());
    }

    @Test
    public void pausesAndRestartsKeepOneOfEachReceiver() {
        start("cctv1");
        awaitPlaying(live("cctv1"));
        // Two pause cycles and a stop and restart; afterwards each receiver type must be
        // registered exactly once, counted by isInstance over the application's registered
        // receivers.
        controller.pause().resume().pause().stop().restart().resume();
        for (Class<?> type : new Class<?>[]{LiveAppointmentReceiver.class, ChannelKeyReceiver.class, ServerClient.class}) {
            assertEquals(type.getSimpleName(), 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                    .filter(w -> type.isInstance(w.broadcastReceiver)).count());
        }
    }

    /**
     * Sends the keys through the view's dispatchKeyEvent, so the bar's own key handling runs.
     */
    static void seekKey(View bar, int keyCode) {
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Waits for the config, channel list and shop list as the splash screen does, then for the plug-in. */
    static class Loaded implements ConfigCallback, ChannelsListener, ShopChannelListener, DexLoadCallback {
        /**
         * Three countdowns, one per callback that reports a finished load.
         */
        final CountDownLatch latch = new CountDownLatch(3);
        final CountDownLatch dex = new CountDownLatch(1);
        /**
         * Written by a callback and read only after latch.await returns, which makes the write
         * visible to the test thread.
         */
        ConfigInfo config;

        @Override
        public void onConfigLoaded(ConfigInfo configInfo) {
            config = configInfo;
            latch.countDown();
        }

        @Override
        public void onConfigDone() {
        }

        @Override
        public void onComplete() {
            latch.countDown();
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onChannelsReady() {
            latch.countDown();
        }

        @Override
        public void onNoChannels() {
        }

        /**
         * The dex version is not checked; any call opens the latch.
         */
        @Override
        public void onDexLoaded(int dexVersion) {
            dex.countDown();
        }
    }
}
