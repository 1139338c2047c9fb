package com.dallelix.live.tv;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The goods video plays in a loop until the viewer leaves.
 */
class CompletionListener implements IMediaPlayer.OnCompletionListener {
    private final GoodsPlayerActivity activity;

    CompletionListener(GoodsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        activity.videoView.seekTo(0);
        activity.videoView.start();
    }
}
