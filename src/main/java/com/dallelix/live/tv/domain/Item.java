/*
 * Holds one entry's text fields plus an in-memory icon bitmap, filled through plain setters, and
 * compares two entries field by field. The getters and setters only read and assign, with no
 * validation, so any field may be null. equalsItem is the only logic: it walks the 25 String
 * fields in declaration order, stops at the first difference and logs the differing pair through
 * LogUtils. The int id and the bitmap take no part in that comparison. Because the bitmap is
 * transient, it is lost whenever the object goes through Java serialization.
 */
package com.dallelix.live.tv.domain;

import android.graphics.Bitmap;

import com.dallelix.live.tv.utils.LogUtils;

public class Item implements java.io.Serializable {
    /**
     * Log tag for equalsItem's mismatch messages; it resolves to the simple class name "Item".
     */
    private static final String TAG = Item.class.getSimpleName();
    /**
     * Not compared by equalsItem, so two entries with different ids can still count as equal.
     */
    private int id;// 主键id
    /**
     * Transient, so Java serialization skips it and a deserialized Item comes back with a null
     * icon until setIcon is called again; equalsItem ignores it too.
     */
    private transient Bitmap icon;// 位图对象
    /**
     * First of the 25 String fields; equalsItem checks them in exactly this declaration order, so
     * a difference here is found and logged before any later field is looked at.
     */
    private String seatSetId;
    private String seatInfoId;
    private String name;
    private String keyword;
    private String typeName;
    private String typeKeyword;
    private String caption;
    private String iconUrl;
    private String type;
    private String apkName;
    private String apkPkg;
    private String apkUrl;
    private String apkExtUrl;
    private String apkDefined;
    private String imgName;
    private String imgUrl;
    private String linkName;
    private String linkUrl;
    private String videoName;
    private String videoUrl;
    private String videoExtUrl;
    private String videoState;
    private String fontTitle;
    private String fontContent;
    private String customContent;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * Keeps the caller's Bitmap reference as is; the caller and this Item share the same bitmap
     * object.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getSeatSetId() {
        return seatSetId;
    }

    public void setSeatSetId(String seatSetId) {
        this.seatSetId = seatSetId;
    }

    public String getSeatInfoId() {
        return seatInfoId;
    }

    public void setSeatInfoId(String seatInfoId) {
        this.seatInfoId = seatInfoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkPkg() {
        return apkPkg;
    }

    public void setApkPkg(String apkPkg) {
        this.apkPkg = apkPkg;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkExtUrl() {
        return apkExtUrl;
    }

    public void setApkExtUrl(String apkExtUrl) {
        this.apkExtUrl = apkExtUrl;
    }

    public String getApkDefined() {
        return apkDefined;
    }

    public void setApkDefined(String apkDefined) {
        this.apkDefined = apkDefined;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoExtUrl() {
        return videoExtUrl;
    }

    public void setVideoExtUrl(String videoExtUrl) {
        this.videoExtUrl = videoExtUrl;
    }

    public String getVideoState() {
        return videoState;
    }

    public void setVideoState(String videoState) {
        this.videoState = videoState;
    }

    public String getFontTitle() {
        return fontTitle;
    }

    public void setFontTitle(String fontTitle) {
        this.fontTitle = fontTitle;
    }

    public String getFontContent() {
        return fontContent;
    }

    public void setFontContent(String fontContent) {
        this.fontContent = fontContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    /**
     * Returns true only when the other Item is non-null and every one of the 25 String fields
     * matches, with two nulls counting as a match; id and icon are ignored. The result is
     * symmetric: a null on one side and a value on the other is a mismatch whichever object the
     * call is made on. Only the logging depends on the direction of the call.
     */
    public boolean equalsItem(Item item) {
        // Stays false through every early return and is set to true only after the last field
        // check passes.
        boolean flag = false;
        // A null argument skips every check, so equalsItem(null) returns false.
        if (item != null) {
            // Every field uses the same null-safe pattern. If this side is null, the other side
            // must also be null. If this side is set, String.equals decides, and equals(null) is
            // false. For example, name "A" against null fails in the else branch, but null against
            // null passes on to keyword.
            if (this.seatSetId == null) {
                // A null on this side against a value on the other fails without any log line.
                // Only the else branch below logs.
                if (item.getSeatSetId() != null) {
                    return flag;
                }
            } else if (!this.seatSetId.equals(item.getSeatSetId())) {
                // Logs both values so the caller can see which field ended the comparison; the
                // other side may print as "null".
                LogUtils.log(TAG, "this.seatSetId=" + this.seatSetId + "-->item.getSeatSetId()="
                        + item.getSeatSetId());
                // Logs the same comparison again. On this branch it has already been found
                // unequal, so this line always prints false.
                LogUtils.log(TAG, "dd:" + this.seatSetId.equals(item.getSeatSetId()));
                return flag;
            }
            // Reached only when seatSetId matched. Each following block likewise runs only if
            // every earlier field matched.
            if (this.seatInfoId == null) {
                if (item.getSeatInfoId() != null) {
                    return flag;
                }
            } else if (!this.seatInfoId.equals(item.getSeatInfoId())) {
                LogUtils.log(TAG, "this.seatInfoId=" + this.seatInfoId + "\t -->item.getSeatInfoId()="
                        + item.getSeatInfoId());
                return flag;
            }

            if (null == this.name) {
                if (null != item.getName()) {
                    return flag;
                }
            } else if (!this.name.equals(item.getName())) {
                LogUtils.log(TAG, "this.name=" + this.name + "\t -->item.getName()="
                        + item.getName());
                return flag;
            }
            if (null == this.keyword) {
                if (null != item.getKeyword()) {
                    return flag;
                }
            } else if (!this.keyword.equals(item.getKeyword())) {
                LogUtils.log(TAG, "this.keyword=" + this.keyword + "\t -->item.getKeyword()="
                        + item.getKeyword());
                return flag;
            }
            if (null == this.typeName) {
                if (null != item.getTypeName()) {
                    return flag;
                }
            } else if (!this.typeName.equals(item.getTypeName())) {
                LogUtils.log(TAG, "this.typeName=" + this.typeName + "\t -->item.getTypeName()="
                        + item.getTypeName());
                return flag;
            }
            if (null == this.typeKeyword) {
                if (null != item.getTypeKeyword()) {
                    return flag;
                }
            } else if (!this.typeKeyword.equals(item.getTypeKeyword())) {
                LogUtils.log(TAG, "this.typeKeyword=" + this.typeKeyword + "\t -->item.getTypeKeyword()="
                        + item.getTypeKeyword());
                return flag;
            }
            if (null == this.caption) {
                if (null != item.getCaption()) {
                    return flag;
                }
            } else if (!this.caption.equals(item.getCaption())) {
                LogUtils.log(TAG, "this.caption=" + this.caption + "\t -->item.getCaption()="
                        + item.getCaption());
                return flag;
            }
            if (null == this.iconUrl) {
                if (null != item.getIconUrl()) {
                    return flag;
                }
            } else if (!this.iconUrl.equals(item.getIconUrl())) {
                LogUtils.log(TAG, "this.iconUrl=" + this.iconUrl + "\t -->item.getIconUrl()="
                        + item.getIconUrl());
                return flag;
            }
            // Comparing type is a plain string match; the code attaches no meaning to its values.
            if (null == this.type) {
                if (null != item.getType()) {
                    return flag;
                }
            } else if (!this.type.equals(item.getType())) {
                LogUtils.log(TAG, "this.type=" + this.type + "\t -->item.getType()="
                        + item.getType());
                return flag;
            }

            // The apk* group (name, package, url, extra url, defined) must match field by field;
            // one differing value is enough to fail.
            if (null == this.apkName) {
                if (null != item.getApkName()) {
                    return flag;
                }
            } else if (!this.apkName.equals(item.getApkName())) {
                LogUtils.log(TAG, "this.apkName=" + this.apkName + "\t -->item.getApkName()="
                        + item.getApkName());
                return flag;
            }

            if (null == this.apkPkg) {
                if (null != item.getApkPkg()) {
                    return flag;
                }
            } else if (!this.apkPkg.equals(item.getApkPkg())) {
                LogUtils.log(TAG, "this.apkPkg=" + this.apkPkg + "\t -->item.getApkPkg()="
                        + item.getApkPkg());
                return flag;
            }

            if (null == this.apkUrl) {
                if (null != item.getApkUrl()) {
                    return flag;
                }
            } else if (!this.apkUrl.equals(item.getApkUrl())) {
                LogUtils.log(TAG, "this.apkUrl=" + this.apkUrl + "\t -->item.getApkUrl()="
                        + item.getApkUrl());
                return flag;
            }

            if (null == this.apkExtUrl) {
                if (null != item.getApkExtUrl()) {
                    return flag;
                }
            } else if (!this.apkExtUrl.equals(item.getApkExtUrl())) {
                LogUtils.log(TAG, "this.apkExtUrl=" + this.apkExtUrl + "\t -->item.getApkExtUrl()="
                        + item.getApkExtUrl());
                return flag;
            }

            if (null == this.apkDefined) {
                if (null != item.getApkDefined()) {
                    return flag;
                }
            } else if (!this.apkDefined.equals(item.getApkDefined())) {
                LogUtils.log(TAG, "this.apkDefined=" + this.apkDefined + "\t -->item.getApkDefined()="
                        + item.getApkDefined());
                return flag;
            }

            if (null == this.imgName) {
                if (null != item.getImgName()) {
                    return flag;
                }
            } else if (!this.imgName.equals(item.getImgName())) {
                LogUtils.log(TAG, "this.imgName=" + this.imgName + "\t -->item.getImgName()="
                        + item.getImgName());
                return flag;
            }

            // If imgName matched but imgUrl differs, the result is still false. No field stands in
            // for another.
            if (null == this.imgUrl) {
                if (null != item.getImgUrl()) {
                    return flag;
                }
            } else if (!this.imgUrl.equals(item.getImgUrl())) {
                LogUtils.log(TAG, "this.imgUrl=" + this.imgUrl + "\t -->item.getImgUrl()="
                        + item.getImgUrl());
                return flag;
            }

            if (null == this.linkName) {
                if (null != item.getLinkName()) {
                    return flag;
                }
            } else if (!this.linkName.equals(item.getLinkName())) {
                LogUtils.log(TAG, "this.linkName=" + this.linkName + "\t -->item.getLinkName()="
                        + item.getLinkName());
                return flag;
            }

            if (null == this.linkUrl) {
                if (null != item.getLinkUrl()) {
                    return flag;
                }
            } else if (!this.linkUrl.equals(item.getLinkUrl())) {
                LogUtils.log(TAG, "this.linkUrl=" + this.linkUrl + "\t -->item.getLinkUrl()="
                        + item.getLinkUrl());
                return flag;
            }

            // The video* group, including videoState, is compared as plain strings like every
            // other field, with no normalisation of case or whitespace.
            if (null == this.videoName) {
                if (null != item.getVideoName()) {
                    return flag;
                }
            } else if (!this.videoName.equals(item.getVideoName())) {
                LogUtils.log(TAG, "this.videoName=" + this.videoName + "\t -->item.getVideoName()="
                        + item.getVideoName());
                return flag;
            }

            if (null == this.videoUrl) {
                if (null != item.getVideoUrl()) {
                    return flag;
                }
            } else if (!this.videoUrl.equals(item.getVideoUrl())) {
                LogUtils.log(TAG, "this.videoUrl=" + this.videoUrl + "\t -->item.getVideoUrl()="
                        + item.getVideoUrl());
                return flag;
            }

            if (null == this.videoExtUrl) {
                if (null != item.getVideoExtUrl()) {
                    return flag;
                }
            } else if (!this.videoExtUrl.equals(item.getVideoExtUrl())) {
                LogUtils.log(TAG, "this.videoExtUrl=" + this.videoExtUrl + "\t -->item.getVideoExtUrl()="
                        + item.getVideoExtUrl());
                return flag;
            }

            if (null == this.videoState) {
                if (null != item.getVideoState()) {
                    return flag;
                }
            } else if (!this.videoState.equals(item.getVideoState())) {
                LogUtils.log(TAG, "this.videoState=" + this.videoState + "\t -->item.getVideoState()="
                        + item.getVideoState());
                return flag;
            }

            if (null == this.fontTitle) {
                if (null != item.getFontTitle()) {
                    return flag;
                }
            } else if (!this.fontTitle.equals(item.getFontTitle())) {
                LogUtils.log(TAG, "this.fontTitle=" + this.fontTitle + "\t -->item.getFontTitle()="
                        + item.getFontTitle());
                return flag;
            }

            if (null == this.fontContent) {
                if (null != item.getFontContent()) {
                    return flag;
                }
            } else if (!this.fontContent.equals(item.getFontContent())) {
                LogUtils.log(TAG, "this.fontContent=" + this.fontContent + "\t -->item.getFontContent()="
                        + item.getFontContent());
                return flag;
            }

            // Last field checked. If it matches, every compared field has matched.
            if (null == this.customContent) {
                if (null != item.getCustomContent()) {
                    return flag;
                }
            } else if (!this.customContent.equals(item.getCustomContent())) {
                LogUtils.log(TAG, "this.customContent=" + this.customContent + "\t -->item.getCustomContent()="
                        + item.getCustomContent());
                return flag;
            }

            // Only reached when none of the 25 checks returned early.
            flag = true;
        }
        return flag;
    }
}
