/*
 * Checks LiveActivity's update dialog and its config message, built on the startLive and waitFor
 * helpers from ExitPopupTest. The update tests call checkUpdate on a started activity and read the
 * newest UpdateDialog: with minVer raised to 2 the update is forced, while with set2's own config
 * back simply closes it. The message test starts LiveActivity twice on the same data set and
 * counts MessageDialogs across both runs.
 */
package com.dallelix.live.tv;

import static com.dallelix.live.tv.ExitPopupTest.startLive;
import static com.dallelix.live.tv.ExitPopupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dallelix.live.tv.data.bean.ConfigInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndMessageTest {

    @Test
    public void aNewerVersionUnderMinVerIsForcedInstallsAndBackExits() throws Exception {
        LiveActivity activity = startLive("set2", "set2");
        ConfigInfo config = activity.getConfig();
        // Only the first update entry is changed, and the edited config is written back under the
        // configInfo extra so the activity's intent carries the new minVer.
        config.getUpdateInfo().get(0).setMinVer(2);
        activity.getIntent().putExtra("configInfo", config);

        activity.checkUpdate();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertEquals("2.0", dialog.titleText.getText().toString());

        // getNextStartedActivity takes the intent off the queue; a VIEW intent is what the confirm
        // button starts for the install.
        dialog.confirmButton.performClick();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerVersionAtOrAboveMinVerCanBeDismissedWithBack() throws Exception {
        LiveActivity activity = startLive("set2", "set2");
        activity.checkUpdate();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());

        dialog.onBackPressed();
        assertTrue(!dialog.isShowing());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theConfigMessageShowsOnceAndNotAfterARestart() throws Exception {
        startLive("set1", "set1");
        // Six seconds of looper time give the message dialog room to appear; getShownDialogs keeps
        // every dialog shown during the test, so both runs are counted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        startLive("set1", "set1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog) {
                shown++;
                assertEquals("欢迎使用", ((MessageDialog) dialog).messageText.getText().toString());
            }
        }
        assertEquals(1, shown);
    }
}
