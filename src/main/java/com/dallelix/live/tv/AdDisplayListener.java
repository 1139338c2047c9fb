package com.dallelix.live.tv;

import com.dalsaria.euthenia.ui.IAdContainer;

/** The third-party splash ad has ended or could not be shown: the ad step is over. */
class AdDisplayListener implements IAdContainer.OnAdDisplayListener {
    final SplashActivity activity;

    AdDisplayListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.onAdSkipped();
    }

    @Override
    public void onAdFailed() {
        activity.onAdSkipped();
    }
}
