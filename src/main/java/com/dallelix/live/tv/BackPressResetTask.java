package com.dallelix.live.tv;

/**
 * Forgets a first BACK press that was not followed by a second one in time.
 */
class BackPressResetTask implements Runnable {
    private final GoodsPlayerActivity activity;

    BackPressResetTask(GoodsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }
}
