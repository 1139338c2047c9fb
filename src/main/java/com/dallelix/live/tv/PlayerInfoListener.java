/*
 * Switches the info panel's spinner on when buffering starts and off when it ends.
 */
package com.dallelix.live.tv;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Shows the info panel's progress bar while the player buffers.
 */
class PlayerInfoListener implements IMediaPlayer.OnInfoListener {

    final MainActivity activity;

    PlayerInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Any other info code leaves the spinner as it is.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            activity.infoProgress.setVisibility(View.VISIBLE);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // INVISIBLE rather than GONE keeps the spinner's space, so the panel's layout does not
            // shift.
            activity.infoProgress.setVisibility(View.INVISIBLE);
        }
        return false;
    }
}
