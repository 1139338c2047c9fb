/*
 * Checks the popup that the back key opens on the live screen: the app tiles loaded from
 * BackendServer's apps.json, a tile's download that opens the package installer only on success,
 * and the confirm button that finishes the activity. startLive skips the splash by building
 * LiveActivity directly with a ConfigInfo parsed from a config.json under stubs/data. Before that
 * it resets the static singletons and FileProvider's root cache. waitFor pumps the main looper
 * between real sleeps, because downloads and image loads run off the main thread.
 */
package com.dallelix.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.utils.JsonUtils;
import com.dallelix.live.tv.widget.LoadingImgView;
import com.dallelix.stub.backend.BackendServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitPopupTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Up to 200 rounds of a 50 ms sleep plus idle (about 10 s), then an assertion; idle() runs
     * only tasks already due and does not move looper time forward.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** FileProvider keeps the roots (app data folder) of the first test that used it; each test has its own. */
    static void clearFileProviderRoots() throws Exception {
        // sCache is a private static map in FileProvider; clearing it makes the next lookup build
        // its roots from the current test's application folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the live screen on the config of stubs/data/configSet, the backend serving dataSet. */
    static LiveActivity startLive(String dataSet, String configSet) throws Exception {
        BackendServer.start(dataSet);
        ChannelManager.instance = null;
        DBManager.instance = null;
        clearFileProviderRoots();
        // configSet names a directory under stubs/data, resolved against the working directory,
        // and its config.json is read as UTF-8.
        String json = new String(Files.readAllBytes(new File("stubs/data/" + configSet + "/v1/fczb/config.json").toPath()), StandardCharsets.UTF_8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
        intent.putExtra("configInfo", JsonUtils.parseObject(json, ConfigInfo.class));
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    private BackPopup pressBack(LiveActivity activity) throws InterruptedException {
        // Both the press and the release are dispatched; confirmExits shows that the release
        // leaves the activity running. The popup is taken as the app's latest PopupWindow, and the
        // wait ends once its first tile exists.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        BackPopup popup = (BackPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> popup.appImage1 != null);
        return popup;
    }

    @Test
    public void backShowsTheAppsAndATileDownloadsAndOpensTheInstaller() throws Exception {
        LiveActivity activity = startLive("set1", "set1");
        BackPopup popup = pressBack(activity);
        assertTrue(popup.isShowing());

        // The download counts as done once an activity start is queued; that intent is ACTION_VIEW
        // with the APK MIME type and a URI whose last segment is the file name.
        popup.appImage1.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(popup.appImage1.isfinished);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.example.weather.apk", installer.getData().getLastPathSegment());
    }

    @Test
    public void aDownloadWithAWrongMd5OpensNoInstaller() throws Exception {
        // Builds a one-app data set in a temporary folder whose md5 cannot match the download, and
        // passes that folder's absolute path to BackendServer as the data set.
        File data = folder.newFolder("wrongmd5");
        new File(data, "v1").mkdirs();
        Files.write(new File(data, "v1/apps.json").toPath(), ("{\"apps\": [{\"title\": \"Bad\", \"packageName\": \"com.example.bad\","
                + " \"apkUrl\": \"http://media.example/files/bad.apk\", \"md5\": \"0123456789abcdef0123456789abcdef\"}]}").getBytes(StandardCharsets.UTF_8));
        LiveActivity activity = startLive(data.getAbsolutePath(), "set1");
        BackPopup popup = pressBack(activity);

        LoadingImgView tile = popup.appImage1;
        tile.performClick();
        waitFor(() -> tile.loadStatus == -1);
        // After loadStatus reaches -1, the extra 300 ms and idle give any later step time to post
        // an activity start, so the null check covers it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tile.isfinished);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void confirmExits() throws Exception {
        LiveActivity activity = startLive("set1", "set1");
        BackPopup popup = pressBack(activity);
        // the key's release leaves the choice to the popup
        assertFalse(activity.isFinishing());
        // The confirm button finishes the activity and dismisses the popup.
        popup.confirmButton.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(!popup.isShowing());
    }
}
