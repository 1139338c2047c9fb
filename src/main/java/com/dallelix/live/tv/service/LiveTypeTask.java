/*
 * Loads the live video types through ItemDBManager and reports the outcome. With a Handler the
 * result or error goes out as a message; without one it goes out as a PARSE_LIVE_VIDEO_TYPE_FINISH
 * or PARSE_LIVE_VIDEO_TYPE_ERROR broadcast. The shared App list is then updated, and the run's
 * start, end and elapsed milliseconds are logged.
 */
package com.dallelix.live.tv.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dallelix.live.tv.App;
import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.domain.Configuration;
import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Loads every live video type from the database, hands the list to the handler as message 10000,
 * and caches it in App.
 */
public class LiveTypeTask extends TimerTask {

    private Context mContext;
    private Handler mainHandler;
    private ArrayList<VideoType> datas;
    private final static String TAG = "LiveTypeTask";

    /**
     * The handler may be null; run then falls back to broadcasts on the context, so the context
     * must be non-null.
     */
    public LiveTypeTask(Context context, Handler handler) {
        mContext = context;
        mainHandler = handler;
        datas = new ArrayList<>();
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        LogUtils.log(TAG, "run-->>开始时间:" + startTime);
        try {
            ItemDBManager mItemDBManager = new ItemDBManager(mContext);
            datas = mItemDBManager.getAllLiveVideoTypes();

            // Without a handler the list travels as the typeList extra, with status set to false.
            if (mainHandler != null) {
                Message msg = mainHandler.obtainMessage();
                msg.obj = datas;
                msg.what = Configuration.WHAT_PARSE_LIVE_VIDEO_TYPE_FINISH;
                mainHandler.sendMessage(msg);
            } else {
                LogUtils.log(TAG, "11====");
                Intent intent = new Intent();
                intent.setAction("PARSE_LIVE_VIDEO_TYPE_FINISH");
                intent.putExtra("typeList", datas);
                intent.putExtra("status", false);
                mContext.sendBroadcast(intent);
                LogUtils.log(TAG, "11====1111");
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "出错了");
            // Setting datas to null here makes the cache step below set the App list to null.
            datas = null;

            if (mainHandler != null) {
                mainHandler.sendEmptyMessage(Configuration.WHAT_PARSE_LIVE_VIDEO_TYPE_ERROR);
            } else {
                Intent intent = new Intent();
                intent.setAction("PARSE_LIVE_VIDEO_TYPE_ERROR");
                mContext.sendBroadcast(intent);
            }
            ExceptionUtil.handleException(e);
        }
        // Unlike ParseVideo, an empty or failed load clears the shared list instead of keeping the
        // old one; a non-empty result is copied into a new list, so later changes to datas do not
        // reach App.
        if (datas != null && datas.size() > 0) {
            App.getInstance().videoTypeList = new ArrayList<>();
            App.getInstance().videoTypeList.addAll(datas);
        } else {
            App.getInstance().videoTypeList = null;
        }

        long endTime = System.currentTimeMillis();
        LogUtils.log(TAG, "run-->>结束时间:" + endTime);
        LogUtils.log(TAG, "run-->>结束时间:" + (endTime - startTime));
    }
}
