package com.dalsaria.update.bean;

/**
 * Stand-in for the store SDK's update answer (filled by UpdateInfoParser).
 */
public class UpdateInfo {
    private String appkey;
    private String code;
    private String channel;
    private String update;
    private String dbscDownurl;
    private String detailUrl;
    private String appName;
    private String newVersion;
    private String apkUrl;
    private String size;
    private String updateLog;
    private String updateMdl;
    private String extraText;
    private String extraNote;
    private String updateTime;
    private String appid;
    private String reurl;
    private String reurl2;
    private String extraField;
    private int contentLength;
    private DangbeimarketBean dangbeimarket;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setDbscDownurl(String dbscDownurl) {
        this.dbscDownurl = dbscDownurl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setUpdateMdl(String updateMdl) {
        this.updateMdl = updateMdl;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public void setDangbeimarket(DangbeimarketBean dangbeimarket) {
        this.dangbeimarket = dangbeimarket;
    }

    /**
     * Stand-in for the store SDK's market part of an update answer (filled by UpdateInfoParser).
     */
    public static class DangbeimarketBean {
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
}
