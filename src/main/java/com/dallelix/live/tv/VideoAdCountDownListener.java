package com.dallelix.live.tv;

import android.view.View;

import com.dallelix.live.tv.data.bean.SplashInfo;
import com.dallelix.live.tv.widget.CountDownView;

/**
 * The config's own video splash: plays the video while the countdown runs, then stops it and goes
 * on to the third-party ad (when the config's dbAdv is set) or past the ad step.
 */
class VideoAdCountDownListener implements CountDownView.CountDownTimerListener {
    final SplashActivity activity;
    final SplashInfo splashInfo;
    final boolean isDbAdv;

    VideoAdCountDownListener(SplashActivity activity, SplashInfo splashInfo, boolean isDbAdv) {
        this.activity = activity;
        this.splashInfo = splashInfo;
        this.isDbAdv = isDbAdv;
    }

    @Override
    public void onStartCount() {
        activity.videoView.setVisibility(View.VISIBLE);
        activity.videoView.setVideoPath(splashInfo.getVideoUrl());
        activity.videoView.start();
    }

    @Override
    public void onFinishCount() {
        activity.videoView.stopPlayback();
        if (isDbAdv) {
            activity.showDbSplashAd();
        } else {
            activity.showSfSplashAd();
        }
    }
}
