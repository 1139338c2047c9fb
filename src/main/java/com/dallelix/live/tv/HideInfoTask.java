package com.dallelix.live.tv;

import android.os.Looper;
import android.view.View;

import java.util.TimerTask;

/**
 * Hides the info panel and the channel number. It runs on the Timer's thread and hands itself to the UI thread.
 */
class HideInfoTask extends TimerTask {

    final MainActivity activity;

    HideInfoTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.handler.post(this);
            return;
        }
        activity.infoLayout.setVisibility(View.GONE);
        activity.inputText.setVisibility(View.GONE);
    }
}
