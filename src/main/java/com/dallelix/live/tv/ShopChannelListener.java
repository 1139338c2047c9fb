package com.dallelix.live.tv;

/** Whether shop channels are at hand after loading them. */
public interface ShopChannelListener {
    void onChannelsReady();

    void onNoChannels();
}
