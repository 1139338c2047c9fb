/*
 * A confirmation dialog that closes the host activity. Its message depends on goodsMode, and both
 * buttons call onClick here.
 */
package com.dallelix.live.tv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks before the old main screen closes.
 */
public class ExitDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ExitDialog(Activity activity, boolean goodsMode) {
        super(activity);
        this.activity = activity;
        setMessage(goodsMode ? "退出购物频道？" : "确定退出直播吗？");
        setButton(BUTTON_POSITIVE, "退出", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button finishes the activity. The negative button falls through, and
        // AlertDialog dismisses itself after any button click, so cancelling just closes the
        // dialog.
        if (which == BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}
