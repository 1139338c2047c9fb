/*
 * Both the down and up events of MENU and BACK are consumed, so the dialog's own BACK handling
 * never runs; other keys pass through.
 */
package com.dallelix.live.tv;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * MENU or BACK closes GoodsPlayerActivity's side menu.
 */
class KeyListener implements DialogInterface.OnKeyListener {
    private final GoodsPlayerActivity activity;

    KeyListener(GoodsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismissing only on ACTION_DOWN acts once per press, while the matching ACTION_UP is
            // still swallowed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }
}
