package com.dallelix.live.tv;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Hides the group panel. It runs on the Timer's thread and hands itself to the UI thread.
 */
class PanelHideTask extends TimerTask {

    final MainActivity activity;

    PanelHideTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.handler.post(this);
            return;
        }
        activity.hideGroupPanel();
    }
}
