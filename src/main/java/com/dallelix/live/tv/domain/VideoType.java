/*
 * Serializable holder for one channel group's fields, read and written through plain getters and
 * setters; nothing is checked or copied.
 */
package com.dallelix.live.tv.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel group: its keyword (LIVE_xx, FAV_0, LIVE_CUSTOM), display name, order and channels.
 */
public class VideoType implements Serializable {

    /**
     * Kept at 1L so groups serialized earlier still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String type;
    private String typeName;
    private String typeKeyword;
    private int orderNo;
    /**
     * Null until setVideos is called; getVideos hands out this same list, so a caller that changes
     * it changes the group.
     */
    private ArrayList<VideoEntity> videos;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeKeyword() {
        return typeKeyword;
    }

    public void setTypeKeyword(String typeKeyword) {
        this.typeKeyword = typeKeyword;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public ArrayList<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoEntity> videos) {
        this.videos = videos;
    }
}
