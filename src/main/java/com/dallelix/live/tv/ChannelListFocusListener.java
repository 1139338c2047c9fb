package com.dallelix.live.tv;

import android.view.View;

/**
 * Focus on the channel list restarts the panel's auto-hide.
 */
class ChannelListFocusListener implements View.OnFocusChangeListener {

    final MainActivity activity;

    ChannelListFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.scheduleMenuHide();
        }
    }
}
