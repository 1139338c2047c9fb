package com.dallelix.live.tv;

import android.view.KeyEvent;
import android.view.View;

/**
 * LEFT and RIGHT on the settings dialog's source counter step to the previous or next source.
 */
class ChannelRadioKeyListener implements View.OnKeyListener {

    final MainActivity activity;

    ChannelRadioKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            activity.previousProgram();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            activity.nextProgram();
        } else {
            return false;
        }
        activity.updateChannelCount(activity.programIndex);
        return true;
    }
}
