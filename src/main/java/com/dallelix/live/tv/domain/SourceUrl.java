package com.dallelix.live.tv.domain;

import java.io.Serializable;

/**
 * One source of a channel: its play url and its type (0 SD, 1 HD; 2 and 3 are pictures, 4 an ad
 * clip).
 */
public class SourceUrl implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
