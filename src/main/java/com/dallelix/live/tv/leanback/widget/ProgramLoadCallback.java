package com.dallelix.live.tv.leanback.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallelix.live.tv.EpgInfoListener;
import com.dallelix.live.tv.data.bean.ChannelEpgInfo;

/**
 * Puts the channel's current programme into the row's programme text, on the view's UI thread.
 * Empty text leaves the placeholder.
 */
class ProgramLoadCallback implements EpgInfoListener, Runnable {
    final TextView programView;
    String curPlay;

    ProgramLoadCallback(ChannelViewPresenter presenter, TextView programView, View itemView) {
        this.programView = programView;
    }

    @Override
    public void onEpgLoaded(ChannelEpgInfo info) {
        if (!TextUtils.isEmpty(info.getCurPlay())) {
            curPlay = info.getCurPlay();
            programView.post(this);
        }
    }

    @Override
    public void run() {
        programView.setText(curPlay);
    }
}
