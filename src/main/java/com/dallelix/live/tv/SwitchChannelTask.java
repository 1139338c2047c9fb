package com.dallelix.live.tv;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Plays the channel that UP or DOWN selected, 500 ms after the last press. It runs on the Timer's thread and hands itself to the UI thread.
 */
class SwitchChannelTask extends TimerTask {

    final MainActivity activity;

    SwitchChannelTask(MainActivity activity) {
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
