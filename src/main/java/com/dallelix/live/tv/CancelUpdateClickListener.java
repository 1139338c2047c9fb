/*
 * Forwards a click on the update prompt's cancel button to MainActivity.dismissAlert and does
 * nothing else.
 */
package com.dallelix.live.tv;

import android.view.View;

/**
 * Closes the update prompt.
 */
class CancelUpdateClickListener implements View.OnClickListener {

    final MainActivity activity;

    CancelUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAlert();
    }
}
