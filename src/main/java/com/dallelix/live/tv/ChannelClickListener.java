package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

import com.dallelix.live.tv.data.bean.Channel;

/**
 * A null row reloads the channel lists only when headerShown is set; otherwise clicking it
 * does nothing.
 */
class ChannelClickListener implements AdapterView.OnItemClickListener {
    final ProgramPopup popup;

    ChannelClickListener(ProgramPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (channel != null) {
            popup.controller.playChannel(channel);
            popup.dismiss();
        } else if (popup.headerShown) {//通道列表没数据
            popup.controller.reloadChannels();
            popup.dismiss();
        }
    }
}
