package com.dallelix.live.tv;

/** Called when the channel manager moved on to another source or channel by itself. */
public interface ChannelChangeListener {
    void onChannelChanged();
}
