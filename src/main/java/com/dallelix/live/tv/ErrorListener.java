package com.dallelix.live.tv;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A goods video that cannot be played closes the screen with a hint.
 */
class ErrorListener implements IMediaPlayer.OnErrorListener {
    private final GoodsPlayerActivity activity;

    ErrorListener(GoodsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        activity.exitWithToast();
        return true;
    }
}
