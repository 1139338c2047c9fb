/*
 * Starts MainActivity once against BackendServer's "old" data set under the television qualifier.
 * Every source is accepted with an Integer.MAX_VALUE duration, and each DataSource opened is
 * recorded in opened. Before the activity starts, the installed package is given a signature and
 * an archive at getDir("apk")/live.apk is registered with versionCode 2 and the same signatures;
 * the test then expects updateDialog to appear and its install button to start a content URI.
 * Digit keys then pick channels whose site-scheme sources are resolved to HLS URLs: the player
 * opens the resolved URL while currentUrl keeps the scheme form.
 */
package com.dallelix.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;

import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** MainActivity against the older channel server's "old" data set: site-scheme sources and the update prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class MainActivityOldServerTest {
    private MainActivity activity;
    /**
     * Holds DataSource objects, which the test matches with DataSource.toDataSource(url).
     */
    private final List<DataSource> opened = new CopyOnWriteArrayList<>();

    /**
     * Polls for up to 30 s of wall time; each round waits 20 ms in real time and then advances the
     * main looper 20 ms, and a timeout reports the activity's currentUrl.
     */
    private void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out url=" + activity.currentUrl, System.currentTimeMillis() < end);
            LockSupport.parkNanos(20_000_000L); // real time: SystemClock.sleep only moves the paused clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Presses and releases each code in turn, so codes 1, 0, 1 enter channel number 101.
     */
    private void keys(int... codes) {
        for (int code : codes) {
            activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    @Test
    public void siteSourcesResolveAndANewerApkIsOffered() throws Exception {
        // The data set must be chosen before the activity is built, because the activity reads the
        // channel list when it starts.
        BackendServer.start("old");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            opened.add(ds);
            // The largest int duration keeps any stream from ending during the test.
            return new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0);
        });
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Edits the installed package's own record, so the signatures given here are the ones the
        // archive is compared against.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.signatures = new Signature[]{new Signature("0a0b")};
        PackageInfo apk = new PackageInfo();
        apk.packageName = app.getPackageName();
        // The archive reports versionCode 2 and reuses the installed signatures array, so both
        // hold the same signature.
        apk.versionCode = 2;
        apk.signatures = installed.signatures;
        // The archive is registered at the same path the expected content URI below points to.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(app.getDir("apk", 0) + "/live.apk", apk);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Playback starts before the update dialog is awaited.
        waitFor(() -> activity.playerView.isPlaying());
        waitFor(() -> activity.updateDialog != null);
        // 安装 hands the APK under getDir("apk") to the package installer (the device's part) through the file provider
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        // With this activity and its ACTION_VIEW filter for the package-archive MIME type in the
        // DEFAULT category, an activity resolves for the install intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apkFilter = new IntentFilter(Intent.ACTION_VIEW);
        apkFilter.addDataType("application/vnd.android.package-archive");
        apkFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apkFilter);
        ExitPopupTest.clearFileProviderRoots();
        activity.updateDialog.findViewById(R.id.install_bt).performClick();
        // The URI must use the "<package>.fileprovider" authority with the path apk/live.apk.
        assertEquals("content://" + app.getPackageName() + ".fileprovider/apk/live.apk",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Channel 101 has a site-scheme source: the player opens the resolved HLS URL, while
        // currentUrl keeps the scheme form.
        keys(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1);
        // the site resolves the source, and the player opens what it answered
        waitFor(() -> opened.contains(DataSource.toDataSource("http://hls-old.example/live/ahws/index.m3u8")) && activity.playerView.isPlaying());
        assertEquals("ahtv://ahws", activity.currentUrl);
        // For channel 102 the second source is a plain HTTP URL, so currentUrl ends up equal to
        // it.
        keys(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2);
        // the site does not know the first source of 安徽公共: its second source plays
        waitFor(() -> "http://hls-old.example/live/ahgg.m3u8".equals(activity.currentUrl) && activity.playerView.isPlaying());
        assertEquals("安徽公共", ((VideoEntity) activity.channels.get(activity.channelIndex)).getVideoName());
        // Channel 5's source is also site-scheme; the assertion below shows the second id is the
        // one that stays in currentUrl.
        keys(KeyEvent.KEYCODE_5);
        // cctv4g: its site does not know the first id of CCTV-5, and answers the second
        waitFor(() -> opened.contains(DataSource.toDataSource("http://hls-old.example/live/cctv5/index.m3u8")) && activity.playerView.isPlaying());
        assertEquals("cctv4g://cctv5", activity.currentUrl);
    }
}
