package com.dallelix.live.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallelix.live.tv.utils.NetWorkUtils;

/**
 * Offline shows the no-network message; back online loads the channels, or restarts the current
 * channel when nothing plays.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ConnectivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            activity.showErrorMessage(R.string.main_no_network);
        } else if (activity.channels == null || activity.channels.isEmpty()) {
            activity.startPlayback();
        } else if (activity.playerView != null && !activity.playerView.isPlaying()) {
            activity.playCurrentChannel();
        }
    }
}
