package com.dallelix.live.tv;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * An ended clip moves a carousel to its next item and any other channel to its next source.
 */
class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {

    final MainActivity activity;

    PlayerCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        activity.handler.removeMessages(262);
        activity.onPlaybackStop();
        if (activity.isCurrentAd()) {
            activity.playNextAd();
        } else {
            activity.handleCompletion(false);
        }
    }
}
