/*
 * Drives the live screen's menu under Robolectric from a real app start. startLive clears the
 * DBManager and ChannelManager singletons, starts BackendServer with set1, runs SplashActivity
 * until it queues LiveActivity, builds that activity and waits until the presenter has a current
 * channel. The helpers then press the menu key and click rows in the dialog's grids or in list
 * dialogs, idling the main looper so each click's posted work runs. The tests then read back
 * presenter categories and channels, preferences, boot broadcasts, private player fields and
 * toasts. Each test calls startLive first, so the static singletons are cleared before anything
 * reads them.
 */
package com.dallelix.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.player.IjkVideoView;
import com.dallelix.live.tv.utils.PrefsUtils;
import com.dallelix.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChannelMenuTest {

    /**
     * Alternates a 10 ms real sleep, which lets background loader threads progress, with 100 ms of
     * main-looper time, for at most 300 rounds (about 3 s of wall time and 30 s of looper time),
     * then asserts the condition so a timeout fails the test instead of returning quietly.
     */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app from the start: the splash with the backend stand-in's set1, then the live screen it starts. */
    static LiveActivity startLive() throws Exception {
        // Both singletons are static fields, so without this the instances built by an earlier
        // test in the same JVM would still be in place when the splash starts loading.
        DBManager.instance = null;
        ChannelManager.instance = null;
        BackendServer.start("set1");
        // the device's part: every stream plays, so no failure moves on to the next channel
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // setup() takes the splash to resumed; it then loads from the backend on its own threads,
        // so the wait below lasts until it has queued the next activity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // peek leaves the intent queued so the condition can be checked again;
        // getNextStartedActivity below removes it, and the test builds LiveActivity from it
        // because Robolectric does not start queued activities itself.
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // the system's part: the connectivity broadcast a receiver gets on registering
        live.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Returns only once a channel is chosen, so every test starts with a loaded list and a
        // playing channel, which is cctv1 in set1 as the favourites test shows.
        runUntil(() -> live.presenter.getCurrentChannel() != null);
        return live;
    }

    static ChannelListDialog pressMenu(LiveActivity live) {
        // onKeyDown is called directly rather than dispatched, then the looper is idled so the
        // dialog's posted work runs; the cast assumes channelPopup holds a ChannelListDialog.
        live.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        return (ChannelListDialog) live.channelPopup;
    }

    /** OK on the row of that grid whose text starts with title. */
    static void click(ChannelListDialog menu, int gridId, String title) {
        // Each row's first child must be a TextView; the first row whose text starts with title
        // wins, so a shorter title matches an earlier longer one. Focus is moved to the row before
        // performClick, and the looper is idled afterwards so the click's work lands before the
        // caller asserts.
        ViewGroup grid = (ViewGroup) menu.getContentView().findViewById(gridId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            TextView text = (TextView) ((ViewGroup) row).getChildAt(0);
            if (text.getText().toString().startsWith(title)) {
                row.requestFocus();
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An AssertionError makes a missing row a test failure rather than an error from a cast or
        // null.
        throw new AssertionError("no row " + title);
    }

    /**
     * Maps categories to their titles, so the tests can check membership by name with contains.
     */
    static List<String> titles(List<Categoty> categories) {
        List<String> titles = new ArrayList<>();
        for (Categoty c : categories) {
            titles.add(c.getTitle());
        }
        return titles;
    }

    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Categoty rows are compared by title; any other item is compared with equals
            // directly. performItemClick calls the list's item click listener for that position
            // without idling the looper.
            if (text.equals(item instanceof Categoty ? ((Categoty) item).getTitle() : item)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void menuKeyOpensTheMenuAndTheInfoPage() throws Exception {
        LiveActivity live = startLive();
        ChannelListDialog menu = pressMenu(live);
        assertTrue(menu.isShowing());
        // In set1 the first-level grid has 11 rows.
        assertEquals(11, ((ViewGroup) menu.getContentView().findViewById(R.id.verticalgridView1)).getChildCount());

        // 关于 closes the menu and opens an InfoDialog whose tv_info text includes the playing
        // channel's name.
        click(menu, R.id.verticalgridView1, "关于");
        assertFalse(menu.isShowing());
        InfoDialog info = (InfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(((TextView) info.findViewById(R.id.tv_info)).getText().toString().contains("CCTV-1 综合"));
    }

    @Test
    public void hiddenCategoryLeavesTheListsUntilShownAgain() throws Exception {
        LiveActivity live = startLive();
        assertTrue(titles(live.presenter.getAllCategories()).contains("港澳台"));
        click(pressMenu(live), R.id.verticalgridView1, "分类管理");
        CategoryManagerDialog manager = (CategoryManagerDialog) ShadowDialog.getLatestDialog();

        // Each click on a row toggles that category: the first hides 港澳台 from getAllCategories and
        // leaves getChannels(6) empty; the second brings it back with phoenix as the first
        // channel.
        clickRow(manager.listView, "港澳台");
        assertFalse(titles(live.presenter.getAllCategories()).contains("港澳台"));
        assertTrue(live.presenter.getChannels(6).isEmpty());

        clickRow(manager.listView, "港澳台");
        assertTrue(titles(live.presenter.getAllCategories()).contains("港澳台"));
        assertEquals("phoenix", live.presenter.getChannels(6).get(0).getId());

        // the buttons: hide all (港澳台 hidden first stays hidden), show all, cancel
        clickRow(manager.listView, "港澳台");
        // The row click above has already hidden 港澳台 before allOff; allOn then lists both 港澳台 and
        // 地方, and cancel closes the dialog while 地方 stays listed, so cancel does not undo the
        // buttons.
        manager.allOffButton.performClick();
        assertFalse(titles(live.presenter.getAllCategories()).contains("港澳台"));
        assertFalse(titles(live.presenter.getAllCategories()).contains("地方"));
        manager.allOnButton.performClick();
        assertTrue(titles(live.presenter.getAllCategories()).contains("港澳台"));
        assertTrue(titles(live.presenter.getAllCategories()).contains("地方"));
        manager.cancelButton.performClick();
        assertFalse(manager.isShowing());
        assertTrue(titles(live.presenter.getAllCategories()).contains("地方"));
    }

    @Test
    public void provinceChoiceBringsItsCategoryForward() throws Exception {
        LiveActivity live = startLive();
        // Before any choice 北京 is a child of category 10. Choosing it stores 北京 under
        // sk_set_province, removes it from those children, lists it among the top categories, and
        // gives category 11 btv1 as its first channel.
        assertTrue(titles(live.presenter.getChildCategories(10)).contains("北京"));
        click(pressMenu(live), R.id.verticalgridView1, "省份选择");
        ProvinceDialog provinces = (ProvinceDialog) ShadowDialog.getLatestDialog();

        clickRow(provinces.listView, "北京");
        assertEquals("北京", PrefsUtils.getInstance().getString("sk_set_province", ""));
        assertFalse(titles(live.presenter.getChildCategories(10)).contains("北京"));
        assertTrue(titles(live.presenter.getAllCategories()).contains("北京"));
        assertEquals("btv1", live.presenter.getChannels(11).get(0).getId());
    }

    @Test
    public void playingChannelJoinsTheFavouritesAndLeaves() throws Exception {
        LiveActivity live = startLive();
        ChannelListDialog menu = pressMenu(live);
        // 收藏 in the first grid fills the second grid with options. 收藏本台 adds the playing channel,
        // cctv1, as the only entry of category 0, and the third grid shows that one row; 取消收藏本台
        // empties the list again.
        click(menu, R.id.verticalgridView1, "收藏");
        click(menu, R.id.verticalgridView2, "收藏本台");
        List<Channel> favourites = live.presenter.getChannels(0);
        assertEquals(1, favourites.size());
        assertEquals("cctv1", favourites.get(0).getId());
        assertEquals(1, ((ViewGroup) menu.getContentView().findViewById(R.id.verticalgridView3)).getChildCount());

        click(menu, R.id.verticalgridView2, "取消收藏本台");
        assertTrue(live.presenter.getChannels(0).isEmpty());
    }

    /**
     * Sends BOOT_COMPLETED to the app's receivers and returns the activity they started, or null.
     * getNextStartedActivity removes the intent from the queue, so each call sees only what its
     * own broadcast started.
     */
    private static Intent boot() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bootStartIsSwitchedOnInTheMenuAndOffByRestore() throws Exception {
        LiveActivity live = startLive();
        // By default a boot starts nothing. 开 under 开机启动 marks the first option "开 √" and makes a
        // boot start SplashActivity; 恢复默认设置 turns that off again.
        assertNull(boot());
        ChannelListDialog menu = pressMenu(live);
        click(menu, R.id.verticalgridView1, "开机启动");
        click(menu, R.id.verticalgridView2, "开");
        assertEquals("开 √", ((Categoty) menu.optionAdapter.get(0)).getTitle());
        assertEquals(SplashActivity.class.getName(), boot().getComponent().getClassName());

        click(menu, R.id.verticalgridView1, "恢复默认设置");
        assertNull(boot());
    }

    @Test
    public void playerSettingsAreAppliedAndRestored() throws Exception {
        LiveActivity live = startLive();
        // aspectRatio is private in IjkVideoView and is read by reflection: 16:9 sets it to 4, and
        // restoring defaults sets it back to 0 and shows the 已恢复默认设置 toast.
        Field aspect = IjkVideoView.class.getDeclaredField("aspectRatio");
        aspect.setAccessible(true);
        ChannelListDialog menu = pressMenu(live);
        click(menu, R.id.verticalgridView1, "画面比例");
        click(menu, R.id.verticalgridView2, "16:9");
        assertEquals(4, aspect.getInt(live.videoView));

        // Only checks that 硬解 changes the player type, not which value it takes.
        int player = live.videoView.getCurMediaPlayerType();
        click(menu, R.id.verticalgridView1, "解码方式");
        click(menu, R.id.verticalgridView2, "硬解");
        assertTrue(player != live.videoView.getCurMediaPlayerType());

        click(menu, R.id.verticalgridView1, "恢复默认设置");
        assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, aspect.getInt(live.videoView));
    }
}
