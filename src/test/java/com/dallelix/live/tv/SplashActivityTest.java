/*
 * Drives SplashActivity under Robolectric against BackendServer data sets and checks what it does
 * before handing over to LiveActivity: an image countdown, a video, a switched-off splash with
 * dbAdv set, and an unreachable server. Each test starts BackendServer or breaks the network,
 * builds the activity, then steps the main looper with runUntil until a view state, a started
 * intent or a toast appears. Started intents are read through nextStarted, which does not consume
 * them. The DBManager singleton is cleared before every test, and the proxy properties one test
 * changes are put back afterwards.
 */
package com.dallelix.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.utils.DownloadManager;
import com.dallelix.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Proxy settings as they were before serverDownShowsErrorAndToast changed them; both stay null
     * in the other tests, which is how restoreProxy knows to do nothing.
     */
    private String proxyHost;
    private String proxyPort;

    @Before
    public void freshDatabase() {
        DBManager.instance = null; // each test's app has its own files
    }

    @After
    public void restoreProxy() {
        if (proxyPort != null) {
            System.setProperty("http.proxyHost", proxyHost);
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    /** Runs the main looper in 100 ms steps (the loaders run in real time) until done, at most max ms. */
    private static long runUntil(BooleanSupplier done, long max) throws InterruptedException {
        long ms = 0;
        while (!done.getAsBoolean() && ms < max) {
            // The short real sleep lets loader threads make progress between looper steps, so the
            // simulated clock does not run out before a network reply can arrive.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ms += 100;
        }
        // The count is looper time, not wall time: a condition that first holds on the 46th check
        // returns 4500 (45 steps taken), one already true returns 0, and one that never holds
        // returns 30000 for a max of 30000.
        return ms;
    }

    private static Intent nextStarted() {
        // Peeking leaves the intent in Robolectric's queue, so repeated calls keep returning the
        // same first started activity.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void imageSplashCountsDownThenStartsLiveWithTheConfig() throws Exception {
        BackendServer.start("set1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> splash.adImage.getVisibility() == View.VISIBLE, 30000);
        assertEquals(View.VISIBLE, splash.adImage.getVisibility());
        // Counting starts only once the image is visible, so shown measures the countdown itself;
        // the 4500 floor leaves a margin below the 5 s for the 100 ms steps.
        long shown = runUntil(() -> nextStarted() != null, 30000);
        assertTrue("left after " + shown + " ms", shown >= 4500); // showTm 5 s
        Intent live = nextStarted();
        assertNotNull("LiveActivity not started", live);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        ConfigInfo config = (ConfigInfo) live.getSerializableExtra("configInfo");
        assertEquals("http://media.example/files/splash.png", config.getSplashInfo().getImgUrl());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void videoSplashPlaysTheVideoBeforeLive() throws Exception {
        BackendServer.start("set2");
        // Robolectric's media player only plays sources registered with it: 3000 ms long and
        // prepared with no delay, so the video ends within a few looper steps.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/files/splash.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> splash.videoView.isPlaying(), 30000);
        assertTrue(splash.videoView.isPlaying());
        assertNull(nextStarted());
        runUntil(() -> nextStarted() != null, 30000);
        assertNotNull("LiveActivity not started", nextStarted());
        assertEquals(LiveActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(splash.videoView.isPlaying());
    }

    @Test
    public void thirdPartyAdWithNoAdToShowGoesOnToLive() throws Exception {
        Path set = temp.getRoot().toPath();
        // Copies the set1 tree into the temporary folder so the edit below leaves the shared data
        // set alone; the walk yields the root first, which relativizes to an empty path and
        // resolves to the folder itself.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/data/set1"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = set.resolve(Paths.get("stubs/data/set1").relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(to); else Files.copy(from, to);
            }
        }
        Path config = set.resolve("v1/fczb/config.json");
        // Plain text replaces, so they take effect only if config.json spells both keys with
        // exactly one space after the colon.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("\"show\": true", "\"show\": false").replace("\"dbAdv\": false", "\"dbAdv\": true")
                .getBytes(StandardCharsets.UTF_8));
        BackendServer.start(set.toString());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> nextStarted() != null, 30000);
        assertNotNull("LiveActivity not started", nextStarted());
        assertTrue(((ConfigInfo) nextStarted().getSerializableExtra("configInfo")).isDbAdv());
    }

    @Test
    public void serverDownShowsErrorAndToast() throws Exception {
        proxyHost = System.getProperty("http.proxyHost", "127.0.0.1");
        proxyPort = System.getProperty("http.proxyPort", "1");
        // Port 0 lets the system pick a free port; the socket closes at the end of the block, so
        // the proxy then points at a port nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // no kept-alive connection to a server started by another test
        Field client = DownloadManager.class.getDeclaredField("client");
        // The client field is private to the DownloadManager singleton, so it is reached by
        // reflection; evicting its pool makes the next request open a new connection through the
        // proxy.
        client.setAccessible(true);
        ((OkHttpClient) client.get(DownloadManager.getInstance())).connectionPool().evictAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The toast is the last visible sign of the failure, so the wait ends on it; by then the
        // countdown view holds the error code in place of a count.
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30000);
        assertEquals("错误01", splash.countDownView.getText().toString());
        assertEquals("数据加载失败,请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
