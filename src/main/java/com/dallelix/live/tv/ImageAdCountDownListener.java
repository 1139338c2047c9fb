package com.dallelix.live.tv;

import android.view.View;

import com.bumptech.glide.Glide;
import com.dallelix.live.tv.data.bean.SplashInfo;
import com.dallelix.live.tv.widget.CountDownView;

/**
 * The config's own image splash: shows the image while the countdown runs, then goes on to the
 * third-party ad (when the config's dbAdv is set) or past the ad step.
 */
class ImageAdCountDownListener implements CountDownView.CountDownTimerListener {
    final SplashActivity activity;
    final SplashInfo splashInfo;
    final boolean isDbAdv;

    ImageAdCountDownListener(SplashActivity activity, SplashInfo splashInfo, boolean isDbAdv) {
        this.activity = activity;
        this.splashInfo = splashInfo;
        this.isDbAdv = isDbAdv;
    }

    @Override
    public void onStartCount() {
        activity.adImage.setVisibility(View.VISIBLE);
        Glide.with(activity).load(splashInfo.getImgUrl()).into(activity.adImage);
    }

    @Override
    public void onFinishCount() {
        if (isDbAdv) {
            activity.showDbSplashAd();
        } else {
            activity.showSfSplashAd();
        }
    }
}
