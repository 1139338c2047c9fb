package com.dallelix.live.tv;

import com.dallelix.live.tv.domain.VideoEntity;

/**
 * Stores the source that plays as the channel's last source, read back as its lastUrl.
 */
class SaveLastUrlThread extends Thread {

    final MainActivity activity;
    final VideoEntity channel;
    final String url;

    SaveLastUrlThread(MainActivity activity, VideoEntity channel) {
        this.activity = activity;
        this.channel = channel;
        this.url = activity.resolvedUrl;
        channel.setLastUrl(url);
    }

    @Override
    public void run() {
        activity.cacheStore.saveChannelUrl(channel.getVideoId(), url);
    }
}
