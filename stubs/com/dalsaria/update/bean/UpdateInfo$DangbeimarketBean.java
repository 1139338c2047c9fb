package com.dalsaria.update.bean;

/**
 * Stand-in for the store SDK's market part of an update answer (filled by UpdateInfoParser).
 */
public class UpdateInfo$DangbeimarketBean {
    private String dbscDownurl;
    private String appid;
    private String reurl;
    private String reurl2;
    private String extraField;
    private int contentLength;

    public void setDbscDownurl(String dbscDownurl) {
        this.dbscDownurl = dbscDownurl;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    public void setReurl2(String reurl2) {
        this.reurl2 = reurl2;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }
}
