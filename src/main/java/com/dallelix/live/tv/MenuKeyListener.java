/*
 * Handles only key-down LEFT and RIGHT presses on the preference rows, choosing the setting by the
 * view's id. The two toggles are saved through prefs and their icon is redrawn. Returning true
 * consumes the key, while returning false lets the default focus handling move or act.
 */
package com.dallelix.live.tv;

import android.view.KeyEvent;
import android.view.View;

/**
 * LEFT and RIGHT on the preferences rows: auto-switch on failure, hardware decoding, source
 * preference and the D-pad direction.
 */
class MenuKeyListener implements View.OnKeyListener {

    final MainActivity activity;

    MenuKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-ups and all other keys return false, so OK and UP/DOWN navigation still work, and
        // each press toggles once.
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return false;
        }
        int id = v.getId();
        if (id == R.id.sound_right) {
            // The soundOn flag is persisted through saveAutoChangeChannel.
            activity.soundOn = !activity.soundOn;
            activity.prefs.saveAutoChangeChannel(activity.soundOn);
            activity.refreshSoundIcon();
        } else if (id == R.id.help_source_right) {
            activity.hwDecode = !activity.hwDecode;
            activity.prefs.saveHwDecode(activity.hwDecode);
            activity.refreshScreenIcon();
        } else if (id == R.id.ratio_row) {
            // Only this row uses the direction: LEFT passes true.
            activity.cycleRatio(v, keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
        } else if (id == R.id.dpad_row) {
            activity.toggleDpad(v);
        } else {
            return false;
        }
        return true;
    }
}
