package com.dallelix.live.tv;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A prepared source starts playing (at resumePosition after a decoder change), clears the
 * watchdog and overlays (a carousel's pushed picture too), is remembered as the channel's last
 * source, and may pop up the ad.
 */
class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {

    final MainActivity activity;

    PlayerPreparedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.handler.removeMessages(262);
        activity.playerView.start();
        if (activity.resumePosition >= 0) {
            activity.playerView.seekTo(activity.resumePosition);
            activity.resumePosition = -1;
        }
        activity.showLoading(false, false, -1);
        activity.pictureImage.setVisibility(View.GONE);
        activity.posterImage.setVisibility(View.GONE);
        activity.saveCurrentChannel();
        activity.showAdPopup();
        activity.scheduleHideInfo();
        activity.onPlaybackStart();
    }
}
