/*
 * Callback interface for channel-loading results, covering playback, blackout and no-channel
 * states, app launches, shop images and source choice, on top of SourceListener.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.Mvideo;

public interface ChannelControl extends SourceListener {
    void onChannelStart();

    void playVideo(String url, Mvideo video);

    void onBlackout(int state);

    void onNoChannel();

    void openApp(String packageName);

    void onShopImages(String saleUrl, String imgUrl);

    void onSourceChosen(String url);
}
