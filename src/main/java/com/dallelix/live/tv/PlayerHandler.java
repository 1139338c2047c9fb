/*
 * Runs GoodsPlayerActivity's reaction to GoodsLoader's result on the main looper: a loaded goods
 * goes to loadGoods, a failed one to exitWithToast.
 */
package com.dallelix.live.tv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * GoodsPlayerActivity's main-thread handler: GoodsLoader reports here whether the goods was found.
 */
class PlayerHandler extends Handler {
    static final int MSG_GOODS_LOADED = 1;
    static final int MSG_GOODS_FAILED = 2;

    private final GoodsPlayerActivity activity;

    PlayerHandler(GoodsPlayerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive once the activity is finishing are dropped, so neither branch acts
        // on a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_GOODS_LOADED) {
            activity.loadGoods();
        } else if (msg.what == MSG_GOODS_FAILED) {
            activity.exitWithToast();
        }
    }
}
