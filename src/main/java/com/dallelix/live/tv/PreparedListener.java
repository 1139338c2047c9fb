package com.dallelix.live.tv;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The goods video is ready: the loading hint and the cover give way to the video, which starts.
 */
class PreparedListener implements IMediaPlayer.OnPreparedListener {
    private final GoodsPlayerActivity activity;

    PreparedListener(GoodsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.coverImage.setVisibility(View.GONE);
        activity.totalDuration = (int) mp.getDuration();
        activity.videoView.start();
    }
}
