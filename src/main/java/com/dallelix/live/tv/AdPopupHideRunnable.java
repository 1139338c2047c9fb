package com.dallelix.live.tv;

import android.view.View;

/**
 * Hides the popup ad once its display time is over.
 */
class AdPopupHideRunnable implements Runnable {

    final MainActivity activity;

    AdPopupHideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adImage.setVisibility(View.GONE);
    }
}
