/*
 * Keeps the update prompt open when BACK is pressed.
 */
package com.dallelix.live.tv;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The update prompt swallows BACK.
 */
class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {

    final MainActivity activity;

    UpdateDialogKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes BACK, so the dialog is not cancelled; every other key returns
        // false and is handled as usual.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
