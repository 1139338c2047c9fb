/*
 * Broadcast receiver that lets other components drive the live screen. One action delivers a
 * serialized list of channels for the presenter to save. The other carries a keyword that either
 * steps to the next or previous channel or is appended to the activity's channel-number search.
 */
package com.dallelix.live.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.utils.LogUtil;

import java.util.ArrayList;

class ChannelKeyReceiver extends BroadcastReceiver {
    final LiveActivity activity;

    ChannelKeyReceiver(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are matched as literal strings, and any other action is ignored.
        if ("ADD_CUSTOM_CHANNEL".equals(intent.getAction())) {
            LogUtil.debug("action=" + intent.getAction());
            if (activity.presenter != null) {
                // The cast relies on the sender putting an ArrayList of Channel under "datas"; any
                // other type throws ClassCastException.
                ArrayList<Channel> channels = (ArrayList<Channel>) intent.getSerializableExtra("datas");
                activity.presenter.saveChannels(channels);
            }
        } else if ("OPEN_CHANNEL_BY_KEY".equals(intent.getAction())) {
            LogUtil.debug("action=" + intent.getAction());
            String keyWord = intent.getStringExtra("keyWord");
            if (!TextUtils.isEmpty(keyWord)) {
                // Sends the key-down call (false) and then the key-up call (true), so one
                // broadcast acts as one full key press.
                if ("next".equals(keyWord)) {
                    activity.presenter.onNextChannelKey(false);
                    activity.presenter.onNextChannelKey(true);
                } else if ("prev".equals(keyWord)) {
                    activity.presenter.onPrevChannelKey(false);
                    activity.presenter.onPrevChannelKey(true);
                } else {
                    // Any other keyword, such as the digits "12", goes into the number search.
                    activity.appendSearchNum(keyWord);
                }
            }
        }
    }
}
