package com.dallelix.live.tv;

/**
 * Runs the update check after the start-up delay.
 */
class DelayedUpdateCheckRunnable implements Runnable {

    final MainActivity activity;

    DelayedUpdateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkUpdateNow();
    }
}
