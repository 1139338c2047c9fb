package com.dallelix.live.tv;

import android.os.Looper;
import android.view.View;

import java.util.TimerTask;

/**
 * Hides the banner. It runs on the Timer's thread and hands itself to the UI thread.
 */
class BannerHideTask extends TimerTask {

    final MainActivity activity;

    BannerHideTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.handler.post(this);
            return;
        }
        activity.banner.setVisibility(View.GONE);
    }
}
