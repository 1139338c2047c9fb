/*
 * Converts server channel rows into grouped VideoEntity lists in one call to parseChannel. Rows
 * are filtered and mapped first, with setting rows written to SPStorageUtil; the channels are then
 * grouped by type keyword through getVideoTypeByKeyword, which searches the typeList field while
 * it is being built. Favourite and custom groups are added after the type groups are sorted, and
 * every group's channels are then sorted by order number.
 */
package com.dallelix.live.tv.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dallelix.live.tv.App;
import com.dallelix.live.tv.R;
import com.dallelix.live.tv.db.CustomDBManager;
import com.dallelix.live.tv.db.FavoriteDBManager;
import com.dallelix.live.tv.domain.Configuration;
import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;
import com.dallelix.live.tv.utils.SPStorageUtil;
import com.dallelix.live.tv.uuid.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a JSON array of channel rows into VideoType groups. Favourites sit at index 0, custom
 * channels at 1 when enabled, then the types by order number. The result goes to the handler or a
 * broadcast and is cached in App.
 */
public class ParseVideo {

    private Context mContext;
    private Handler mainHandler;
    /**
     * Server rows; each element is read as a JSONObject with string fields such as typeKeyword,
     * name and fontContent.
     */
    private JSONArray jsonArray;
    /**
     * Rebuilt by each parseChannel call and searched by getVideoTypeByKeyword while it is filled;
     * null after a failure.
     */
    private ArrayList<VideoType> typeList = null;
    private SPStorageUtil spUtil = null;
    private final static String TAG = "ParseVideo";

    public ParseVideo(Context context, JSONArray array, Handler mainHandler) {
        mContext = context;
        jsonArray = array;
        this.mainHandler = mainHandler;
        spUtil = new SPStorageUtil(context);
    }

    public void parseChannel() {
        try {
            // A null array returns without any message, broadcast or cache change, so a caller
            // waiting on the handler gets nothing.
            if (jsonArray == null) {
                return;
            }
            ArrayList<VideoEntity> datas = new ArrayList<VideoEntity>();
            LogUtils.log(TAG, "time3:" + System.currentTimeMillis());
            LogUtils.log(TAG, "开始解析json数据");
            for (int i = 0, mLength = jsonArray.length(); i < mLength; i++) {
                // Each row has its own try, so a row that is not an object, or lacks a field read
                // with getString, is dropped while the rest go on.
                try {
                    JSONObject obj = (JSONObject) jsonArray.opt(i);
                    VideoEntity video = new VideoEntity();
                    if (obj.has("typeKeyword")) {
                        String typeKeyword = obj.getString("typeKeyword");
                        // Rows whose typeKeyword does not contain "LIVE_" (any case) are settings,
                        // not channels, and are always skipped, as are rows without a typeKeyword.
                        // T/11 saves the channel stop time when the content contains "@" and
                        // clears it otherwise. T/10 saves the default types.
                        if (TextUtils.isEmpty(typeKeyword) || !typeKeyword.toUpperCase().contains("LIVE_")) {
                            if ("T".equals(typeKeyword) && "11".equals(obj.getString("keyword"))) {
                                if (obj.has("fontContent")) {
                                    String fontContent = obj.getString("fontContent");
                                    if (fontContent != null && fontContent.contains("@")) {
                                        spUtil.saveChannelStopTime(fontContent);
                                    } else {
                                        spUtil.clearChannelStopTime();
                                    }
                                }
                                continue;
                            } else if ("T".equals(typeKeyword) && "10".equals(obj.getString("keyword"))) {
                                // getString throws when fontContent is absent; the row's catch
                                // then drops it, the same outcome as the continue.
                                spUtil.saveDefaultTypes(obj.getString("fontContent"));
                            }
                            continue;
                        } else {
                            video.setVideoType(typeKeyword);
                        }
                    } else {
                        continue;
                    }
                    if (obj.has("typeName")) {
                        video.setVideoTypeName(obj.getString("typeName"));
                    }
                    String typekeyword = video.getVideoType();
                    // Channels whose type name starts with the saved local province move into the
                    // LOCAL_ORDER group, and only when the keyword starts with LIVE_ in any case,
                    // not merely contains it. The type name is kept, so that group takes the name
                    // of its first channel; with no province saved nothing moves.
                    String localProvince = spUtil.getLocalProvince();
                    if (!TextUtils.isEmpty(localProvince) && video.getVideoTypeName() != null) {
                        if (video.getVideoTypeName().startsWith(localProvince) && typekeyword.toUpperCase().startsWith("LIVE_")) {
                            typekeyword = Configuration.LOCAL_ORDER;
                        }
                    }
                    video.setVideoType(typekeyword);
                    if (obj.has("seatInfoId")) {
                        video.setVideoId(obj.getString("seatInfoId"));
                    }
                    if (obj.has("name")) {
                        video.setVideoName(obj.getString("name"));
                    }
                    if (obj.has("keyword")) {
                        video.setVideoNo(obj.getString("keyword"));
                    }
                    if (obj.has("type")) {
                        video.setType(obj.getString("type"));
                    }
                    if (obj.has("fontContent")) {
                        // An empty fontContent leaves the URL string unset.
                        String fontContent = obj.getString("fontContent");
                        if (fontContent != null && fontContent.length() > 0) {
                            video.setUrlStr(fontContent);
                        }
                    }
                    if (obj.has("caption")) {
                        String caption = obj.getString("caption");
                        // A caption that is not an integer, such as "abc", gives 99999999 so the
                        // channel sorts after numbered ones; without a caption the entity keeps
                        // whatever order number VideoEntity starts with.
                        try {
                            video.setOrderNo(Integer.valueOf(caption));
                        } catch (Exception e) {
                            video.setOrderNo(99999999);
                            ExceptionUtil.handleException(e);
                        }
                    }
                    datas.add(video);
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                }
            }
            LogUtils.log(TAG, "prase---->>datas.size:" + (datas == null ? 0 : datas.size()));
            typeList = new ArrayList<VideoType>();
            FavoriteDBManager favDbManager = new FavoriteDBManager(mContext);
            String favChannels = favDbManager.getAllFav();
            LogUtils.log(TAG, "prase---->>favChannels:" + favChannels);
            ArrayList<VideoEntity> favList = new ArrayList<VideoEntity>();
            for (VideoEntity v : datas) {
                // Membership is a substring test for the whole id between commas. A favourite is
                // copied into FAV_0 with an empty type name, and the original also stays in its own
                // type.
                if (!TextUtils.isEmpty(favChannels) && ("," + favChannels).contains("," + v.getVideoId() + ",")) {
                    // The copy keeps id, name, number, order and play URLs but not the URL string
                    // or the original type.
                    VideoEntity fVideo = new VideoEntity();
                    fVideo.setOrderNo(v.getOrderNo());
                    fVideo.setVideoId(v.getVideoId());
                    fVideo.setVideoName(v.getVideoName());
                    fVideo.setVideoNo(v.getVideoNo());
                    fVideo.setVideoType("FAV_0");
                    fVideo.setVideoTypeName("");
                    fVideo.setPlayUrls(v.getPlayUrls());
                    favList.add(fVideo);
                }
                VideoType vt = getVideoTypeByKeyword(v.getVideoType());
                // A new group's type is the text after the first underscore, and its order number
                // that text as an integer: "LIVE_3" gives type "3" and order 3, "LIVE_NEWS" gives
                // "NEWS" and order 9999999, and a keyword without an underscore is used whole
                // since indexOf returns -1.
                if (vt == null) {
                    vt = new VideoType();
                    String videoType = v.getVideoType();
                    vt.setType(videoType.substring(videoType.indexOf("_") + 1));
                    vt.setTypeName(v.getVideoTypeName());
                    try {
                        vt.setOrderNo(Integer.valueOf(vt.getType()));
                    } catch (Exception e) {
                        vt.setOrderNo(9999999);
                        ExceptionUtil.handleException(e);
                    }
                    vt.setTypeKeyword(v.getVideoType());
                    ArrayList<VideoEntity> channelList = new ArrayList<VideoEntity>();
                    vt.setVideos(channelList);
                    typeList.add(vt);
                }
                vt.getVideos().add(v);
            }

            // Ascending order number; Collections.sort is stable, so groups with equal numbers,
            // such as several 9999999 ones, stay in first-seen order.
            Collections.sort(typeList, new Comparator<VideoType>() {

                @Override
                public int compare(VideoType type1, VideoType type2) {
                    return type1.getOrderNo() - type2.getOrderNo();
                }
            });
            // Built after the sort and inserted at index 0 with no further group sorting, so it
            // leads whatever its order number; it is added even when no favourite matched.
            VideoType favType = new VideoType();
            favType.setOrderNo(0);
            favType.setType("0");
            favType.setTypeKeyword("FAV_0");
            favType.setTypeName(mContext.getResources().getString(R.string.fav_tip));
            favType.setVideos(favList);
            typeList.add(0, favType);
            //查询自定义数据
            if (new SPStorageUtil(mContext).isOpenCustom() && Util.isTablet(mContext)) {
                LogUtils.log(TAG, "将要获取自定义节目源");
                CustomDBManager customDBManager = new CustomDBManager(mContext);
                ArrayList<VideoEntity> cusList = customDBManager.queryAll();
                LogUtils.log(TAG, "将要获取自定义节目源--->" + (cusList == null ? 0 : cusList.size()));
                LogUtils.log(TAG, "cusList:" + cusList);
                if (cusList != null && cusList.size() > 0) {
                    VideoType cusType = new VideoType();
                    cusType.setOrderNo(1);
                    cusType.setType("1");
                    cusType.setTypeKeyword("LIVE_CUSTOM");
                    cusType.setTypeName(mContext.getResources().getString(R.string.custom_tip));
                    cusType.setVideos(cusList);
                    typeList.add(1, cusType);
                }
            }

            // Sorts in place the list held by each group, including the favourites and the custom
            // database list.
            for (VideoType type : typeList) {
                Collections.sort(type.getVideos(), videoComparator);
            }
            LogUtils.log(TAG, "101====");
            // arg1 is set to -1 on the handler path; the broadcast path, unlike LiveTypeTask's,
            // sets no status extra.
            if (mainHandler != null) {
                Message msg = mainHandler.obtainMessage();
                msg.obj = typeList;
                msg.arg1 = -1;
                msg.what = Configuration.WHAT_PARSE_LIVE_VIDEO_TYPE_FINISH;
                mainHandler.sendMessage(msg);
            } else {
                Intent intent = new Intent();
                intent.setAction("PARSE_LIVE_VIDEO_TYPE_FINISH");
                intent.putExtra("typeList", typeList);
                mContext.sendBroadcast(intent);
                LogUtils.log(TAG, "time4:" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            // A failure drops the partial list and is reported like LiveTypeTask's.
            typeList = null;
            if (mainHandler != null) {
                mainHandler.sendEmptyMessage(Configuration.WHAT_PARSE_LIVE_VIDEO_TYPE_ERROR);
            } else {
                mContext.sendBroadcast(new Intent("PARSE_LIVE_VIDEO_TYPE_ERROR"));
            }
            ExceptionUtil.handleException(e);
        }

        // Runs even after an exception. The shared list is replaced only when typeList holds at
        // least one group, so after a failure or an empty result the previous list stays.
        if (typeList != null && typeList.size() > 0) {
            App.getInstance().videoTypeList = new ArrayList<>();
            App.getInstance().videoTypeList.addAll(typeList);
        }
    }

    /**
     * Linear scan of the groups built so far, matching the keyword exactly and case-sensitively;
     * null when typeList is empty or nothing matches. type must not be null, since equals is
     * called on it.
     */
    private VideoType getVideoTypeByKeyword(String type) {
        if (typeList==null || typeList.size()==0) {
            return null;
        }
        for(VideoType videoType : typeList) {
            if (type.equals(videoType.getTypeKeyword())){
                return videoType;
            }
        }
        return null;
    }

    private int getFavChannelOrderNo(String favChannels, String favChannel) {
        if (TextUtils.isEmpty(favChannels) || TextUtils.isEmpty(favChannel)) {
            return -1;
        }
        String[] array = favChannels.split(",");
        int mlength = array.length;
        for (int i = 0; i < mlength - 1; i++) {
            if (array[i].equals(favChannel)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Raw Comparator used by parseChannel to order each group's channels by ascending order
     * number.
     */
    Comparator videoComparator = new Comparator<VideoEntity>() {
        @Override
        public int compare(VideoEntity video1, VideoEntity video2) {
            return video1.getOrderNo() - video2.getOrderNo();
        }
    };
}
