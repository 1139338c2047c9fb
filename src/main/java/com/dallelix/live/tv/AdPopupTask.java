package com.dallelix.live.tv;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Pops up the ad when its delay is over. It runs on the Timer's thread and hands itself to the UI thread.
 */
class AdPopupTask extends TimerTask {

    final MainActivity activity;

    AdPopupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.handler.post(this);
            return;
        }
        activity.showAdPopup();
    }
}
