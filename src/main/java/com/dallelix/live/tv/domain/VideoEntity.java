/*
 * Describes one playable video: a name, its raw source strings and the parsed play sources.
 * setPlayUrls() turns the stored urlStr into playUrls. Unless the entity is marked custom, a
 * string with no "://" is first decrypted with DesUtils. An optional picture prefix ending in
 * "@#;" switches the shopping flag on. The rest is split into sources whose "HD_" or "SD_" tag
 * sets a quality type. setCustom and setUrlStr must be called before setPlayUrls(), because both
 * the decryption choice and the separator depend on them. isCarousel and hasCustomAds read only
 * the type string.
 */
package com.dallelix.live.tv.domain;

import android.text.TextUtils;

import com.dallelix.live.tv.utils.DesUtils;
import com.dallelix.live.tv.utils.ExceptionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class VideoEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String videoName;
    /**
     * Raw split tokens, still carrying any "HD_"/"SD_" tags; playUrls holds the cleaned URLs.
     */
    private String[] videoUrls;
    private String videoId;
    private String videoType;
    private String videoNo;
    private int orderNo;
    private String videoTypeName;
    /**
     * Set to true by the parser when the "@#;" marker is present. The parser never sets it back to
     * false.
     */
    private boolean isShopping = false;
    private String shoppingPic;
    private boolean isCustom = false;
    private ArrayList<SourceUrl> playUrls;
    private boolean isFav;
    private String lastUrl;
    private String urlStr;// <首图>@#;<影视源1>;<影视源2>;<影视源3>;...等
    private String type;// item type: "12" picture channel (pic/<videoNo>), "4" carousel (clips in turn, ads between)

    public VideoEntity() {
        super();
    }

    public VideoEntity(String videoName, String[] videoUrls) {
        super();
        this.videoName = videoName;
        this.videoUrls = videoUrls;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String[] getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(String[] videoUrls) {
        this.videoUrls = videoUrls;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoNo() {
        return videoNo;
    }

    public void setVideoNo(String videoNo) {
        this.videoNo = videoNo;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    public ArrayList<SourceUrl> getPlayUrls() {
        return playUrls;
    }

    public void setPlayUrls(ArrayList<SourceUrl> sourceUrls) {
        this.playUrls = sourceUrls;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    public boolean isShopping() {
        return isShopping;
    }

    public void setShopping(boolean isShopping) {
        this.isShopping = isShopping;
    }

    public String getShoppingPic() {
        return shoppingPic;
    }

    public void setShoppingPic(String shoppingPic) {
        this.shoppingPic = shoppingPic;
    }

    /**
     * Does nothing when urlStr is null or empty. Otherwise it parses with ";" as the separator and
     * no prefix, so the prefix branch below is not taken on this path.
     */
    public void setPlayUrls() {
        if (!TextUtils.isEmpty(urlStr)) {
            setPlayUrls(urlStr, ";", null, isCustom);
        }
    }

    private void setPlayUrls(String strUrls, String splitter, String prefix, boolean isCustom) {

        // An empty input or separator leaves videoUrls and playUrls unchanged.
        if (!TextUtils.isEmpty(strUrls) && !TextUtils.isEmpty(splitter)) {

            try {
                DesUtils des = new DesUtils("DES_KEY_PLACEHOLDER");// 自定义密钥

                // Decrypts only for non-custom strings without "://". Anything that already looks
                // like a URL list, and all custom entries, are parsed as given.
                if (!isCustom && !strUrls.contains("://")) {
                    strUrls = des.decrypt(strUrls);
                    // Strips at most one double quote from each end of the decrypted text, leaving
                    // inner quotes alone.
                    if (strUrls.startsWith("\"")) {
                        strUrls = strUrls.substring(1);
                    }
                    if (strUrls.endsWith("\"")) {
                        strUrls = strUrls.substring(0, strUrls.length() - 1);
                    }
                }

                String sourcePart = strUrls;
                // Example: "pic.jpg@#;HD_u1;u2" sets shoppingPic to "pic.jpg" and parses
                // "HD_u1;u2". Only the first two parts of the split are used.
                if (strUrls.contains("@#;")) {
                    String sourceStr[] = strUrls.split("@#;");
                    isShopping = true;
                    shoppingPic = sourceStr[0];
                    // If nothing follows the marker, split drops the trailing empty piece and this
                    // index throws. The catch below then hands the error to ExceptionUtil and
                    // leaves the old sources as they were.
                    sourcePart = sourceStr[1];
                }
                // custom sources may be split on "#" instead (the "@#;" picture prefix is already cut off)
                String[] urlList = sourcePart.split((this.isCustom && sourcePart.contains("#")) ? "#" : splitter);

                // Stores the tokens before tag stripping, so videoUrls keeps "HD_u1" while
                // playUrls gets "u1".
                setVideoUrls(urlList);
                if (urlList != null) {

                    ArrayList<SourceUrl> sourceList = new ArrayList<SourceUrl>();
                    for (int j = 0; j < urlList.length; j++) {
                        SourceUrl source = new SourceUrl();
                        String playUrl = "";
                        // The tag check ignores case, so "hd_" and "Sd_" are also recognised.
                        // Untagged entries default to type 0, like "SD_".
                        if (urlList[j].toUpperCase().startsWith("HD_")) {
                            source.setType(1);
                            playUrl = urlList[j].substring(3);
                        } else if (urlList[j].toUpperCase().startsWith("SD_")) {
                            source.setType(0);
                            playUrl = urlList[j].substring(3);
                        } else {
                            source.setType(0);
                            playUrl = urlList[j];
                        }
                        // Null or empty prefix adds nothing. Otherwise it goes before the URL
                        // after the tag has been removed.
                        if (!TextUtils.isEmpty(prefix)) {
                            playUrl = prefix + playUrl;
                        }
                        source.setUrl(playUrl);

                        sourceList.add(source);
                    }

                    // Replaces the whole list, so sources from an earlier parse are dropped rather
                    // than merged.
                    setPlayUrls(sourceList);
                }
            } catch (Exception e) {
                // Any failure in decryption or parsing is passed to ExceptionUtil and not
                // rethrown, so callers see no error, only unchanged or partly updated fields.
                ExceptionUtil.handleException(e);
            }
        }
    }

    public boolean isFav() {
        return isFav;
    }

    public void setCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setFav(boolean isFav) {
        this.isFav = isFav;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCarousel() {
        // String comparison that is false when type is null.
        return "4".equals(type);
    }

    public boolean hasCustomAds() {
        // Gives the same answer as isCarousel; no other field is checked.
        return isCarousel();
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when videoUrls is unset; playUrls and the other fields are
        // left out.
        return "VideoEntity [videoName=" + videoName + ", videoUrls=" + Arrays.toString(videoUrls) + "]";
    }

}
