package com.dallelix.live.tv;

import com.dallelix.live.tv.service.LiveTypeTask;

import java.util.Timer;

/**
 * Four seconds after a server reload began with no channels shown: loads the channel list stored
 * on the device meanwhile.
 */
class ChannelLoadTimeoutRunnable implements Runnable {

    final MainActivity activity;

    ChannelLoadTimeoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.channels == null || activity.channels.isEmpty()) {
            new Timer().schedule(new LiveTypeTask(activity, activity.handler), 0);
        }
    }
}
