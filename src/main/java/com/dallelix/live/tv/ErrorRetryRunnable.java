package com.dallelix.live.tv;

/**
 * After the last source failed with auto-switch on: plays the next channel, wrapping to the
 * first.
 */
class ErrorRetryRunnable implements Runnable {

    final MainActivity activity;

    ErrorRetryRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.channels == null || activity.channels.isEmpty()) {
            return;
        }
        activity.channelIndex = activity.channelIndex >= activity.channels.size() - 1 ? 0 : activity.channelIndex + 1;
        activity.playCurrentChannel();
    }
}
