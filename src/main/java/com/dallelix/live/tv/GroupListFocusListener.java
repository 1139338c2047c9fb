package com.dallelix.live.tv;

import android.view.View;

/**
 * Focus on the group list restarts the panel's auto-hide.
 */
class GroupListFocusListener implements View.OnFocusChangeListener {

    final MainActivity activity;

    GroupListFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.scheduleMenuHide();
        }
    }
}
