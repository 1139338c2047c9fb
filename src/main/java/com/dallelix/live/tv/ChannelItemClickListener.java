package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

import com.dallelix.live.tv.domain.VideoEntity;

/**
 * A click on a channel plays it and closes the panel. The extra first row of the custom group,
 * a hint without id, does nothing.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    ChannelItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoEntity channel = (VideoEntity) parent.getItemAtPosition(position);
        if (channel == null) {
            return;
        }
        if (channel.getVideoId() == null) {
            return;
        }
        int index = activity.channels.indexOf(channel);
        if (index >= 0) {
            activity.channelIndex = index;
            activity.playCurrentChannel();
        }
        activity.hideGroupPanel();
    }
}
