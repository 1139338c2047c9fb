package com.dallelix.live.tv;

import com.dallelix.live.tv.utils.ActionLauncher;

/**
 * The update check: an APK that the channel-list download left in the download dir, newer than
 * the installed app, is offered for install (message 10002). The check time is stored.
 */
class UpdateCheckRunnable implements Runnable {

    final MainActivity activity;
    final boolean localApk;

    UpdateCheckRunnable(MainActivity activity, boolean localApk) {
        this.activity = activity;
        this.localApk = localApk;
    }

    @Override
    public void run() {
        activity.checkingUpdate = true;
        try {
            if (localApk && ActionLauncher.checkPendingApk(activity, activity.handler)) {
                activity.handler.obtainMessage(10002, activity.getString(R.string.main_update_ready)).sendToTarget();
            }
            activity.prefs.saveUpdateCheckTime(System.currentTimeMillis());
        } finally {
            activity.checkingUpdate = false;
        }
    }
}
