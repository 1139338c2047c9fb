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
        if (activity.programs == null) {
            // a picture-only channel replaced the clip; there is no source to move on to
            return;
        }
        if (activity.isCurrentAd()) {
            activity.playNextAd();
        } else {
            activity.handleCompletion(false);
        }
    }
}
