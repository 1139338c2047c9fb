/*
 * There is one listener per downloaded file, fixed when the prompt's button is wired up.
 */
package com.dallelix.live.tv;

import android.view.View;

import com.dalsaria.update.util.DeviceInfo;

import java.io.File;

/**
 * Installs the downloaded APK and closes the update prompt.
 */
class InstallClickListener implements View.OnClickListener {

    final MainActivity activity;
    final File file;

    InstallClickListener(MainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // The prompt closes right after the installer is started; nothing here waits for or checks
        // the install's outcome.
        DeviceInfo.installApk(activity, file);
        activity.dismissAlert();
    }
}
