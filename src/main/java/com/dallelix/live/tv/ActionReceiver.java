/*
 * Dispatches MainActivity's broadcasts by action string. Each action calls a MainActivity method,
 * sets one of its fields, or schedules a LiveTypeTask. ADD_CUSTOM_CHANNEL merges the custom group
 * into a copy of activity.groups and applies the result.
 */
package com.dallelix.live.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.live.tv.service.LiveTypeTask;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Broadcasts of the channel loaders, the updater and the custom-channel parser.
 */
class ActionReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ActionReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("PARSE_LIVE_VIDEO_TYPE_FINISH".equals(action)) {
            // The raw cast assumes "typeList" holds the group list that applyChannelGroups
            // expects.
            activity.applyChannelGroups((ArrayList) intent.getSerializableExtra("typeList"));
        } else if ("PARSE_LIVE_VIDEO_TYPE_ERROR".equals(action)) {
            activity.showErrorMessage(R.string.main_no_channel);
        } else if ("UPDATE_APP".equals(action)) {
            activity.showUpdatePrompt(intent.getStringExtra("filePath"), intent.getStringExtra("msg"));
        } else if ("SAVE_DATA_STATUS".equals(action)) {
            // Copies the data-saving status into activity.busy; a missing extra counts as not
            // busy.
            activity.busy = intent.getBooleanExtra("status", false);
        } else if ("UPDATE_VIDEO_LIST".equals(action)) {
            // A fresh Timer runs LiveTypeTask at once on its own thread, away from the UI thread.
            new Timer().schedule(new LiveTypeTask(activity, activity.handler), 0);
        } else if ("ADD_CUSTOM_CHANNEL".equals(action)) {
            VideoType custom = (VideoType) intent.getSerializableExtra("cusType");
            // The custom group is dropped when the extra is absent or no group list has been
            // loaded yet.
            if (custom == null || activity.groups == null) {
                return;
            }
            // Works on a copy so activity.groups keeps its old content until applyChannelGroups
            // receives the new list.
            ArrayList list = new ArrayList(activity.groups);
            int index = -1;
            // There is no break, so if several groups are keyed LIVE_CUSTOM, the last one is
            // replaced.
            for (int i = 0; i < list.size(); i++) {
                if ("LIVE_CUSTOM".equals(((VideoType) list.get(i)).getTypeKeyword())) {
                    index = i;
                }
            }
            if (index >= 0) {
                list.set(index, custom);
            } else {
                // A new custom group goes second, after the first group: [A, B] becomes [A,
                // custom, B]. An empty list just gets [custom].
                list.add(list.isEmpty() ? 0 : 1, custom);
            }
            activity.applyChannelGroups(list);
        }
    }
}
