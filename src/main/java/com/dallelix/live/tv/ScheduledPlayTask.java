package com.dallelix.live.tv;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Restarts the channel when its blocked time slot begins. It runs on the Timer's thread and hands itself to the UI thread.
 */
class ScheduledPlayTask extends TimerTask {

    final MainActivity activity;

    ScheduledPlayTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.handler.post(this);
            return;
        }
        activity.playCurrentChannel();
    }
}
