package com.dallelix.live.tv;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A failing source moves on to the next one; past the last, handleCompletion decides.
 */
class PlayerErrorListener implements IMediaPlayer.OnErrorListener {

    final MainActivity activity;

    PlayerErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        activity.loadFailed = true;
        activity.handler.removeMessages(262);
        activity.onPlaybackError();
        activity.handleCompletion(true);
        return true;
    }
}
