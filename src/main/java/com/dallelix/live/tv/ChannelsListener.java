package com.dallelix.live.tv;

/** Result of loading the channel list into the database. */
public interface ChannelsListener {
    void onComplete();

    void onFailure();
}
