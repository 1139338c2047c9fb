package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.Mvideo;

public interface ChannelControl extends SourceListener {
    void play();

    void playVideo(String id, Mvideo video);

    void seek(int time);

    void stop();

    void switchSource(String sourceId);

    void setTitle(String title, String msg);

    void setUrl(String url);
}
