package com.dallelix.live.tv;

/**
 * Forgets the stored last source of the current channel, after it failed.
 */
class ClearLastUrlThread extends Thread {

    final MainActivity activity;
    final String channelId;

    ClearLastUrlThread(MainActivity activity) {
        this.activity = activity;
        this.channelId = activity.currentChannelId;
    }

    @Override
    public void run() {
        activity.cacheStore.deleteChannelUrl(channelId);
    }
}
