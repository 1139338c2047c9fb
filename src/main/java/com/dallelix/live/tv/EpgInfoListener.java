/*
 * Callback that receives a channel's loaded program-guide info.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ChannelEpgInfo;

public interface EpgInfoListener {
    void onEpgLoaded(ChannelEpgInfo epgInfo);
}
