/*
 * Reloads the channel column of a ProgramPopup when a child category is selected, restarting the
 * popup's timer first. Channels come from owner.controller for the child's keyword and replace the
 * channel adapter; an empty result clears the channel and program columns.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.widget.ChannelAdapter;

import java.util.List;

class ChildCategoryListener implements AdapterView.OnItemSelectedListener {

    ChildCategoryListener(ProgramPopup popup) {
        owner = popup;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.restartTimer();
        Categoty category = (Categoty) parent.getAdapter().getItem(position);
        if (category != null) {
            int selection;
            List<Channel> channels;
            int keyword = category.getKeyword();
            LogUtil.debug("childCategotySelectedListener keyword=" + keyword);
            // The playing position is kept when nothing is playing or the playing channel belongs
            // to this child category; for example, a playing ctype of 12 with child keyword 12
            // reuses getPlayingChannelPosition(), while ctype 15 starts at row 0. Unlike the
            // category listener, no header offset is added.
            if (owner.controller.getPlayingChannel() == null || owner.controller.getPlayingChannel().getCtype() == category
                    .getKeyword()) {
                channels = owner.controller.getChannels(keyword);
                selection = owner.controller.getPlayingChannelPosition();
            } else {
                channels = owner.controller.getChannels(keyword);
                selection = 0;
            }

            if (channels != null && channels.size() > 0) {
                // The old adapter is emptied and detached before the new one is attached and
                // filled; the selection is applied last, once the rows exist.
                if (owner.channelAdapter != null) {
                    owner.channelAdapter.clear();
                    owner.channelAdapter = null;
                    owner.channelList.setAdapter(null);
                }

                owner.channelAdapter = new ChannelAdapter(owner.context);
                owner.channelList.setSelector(R.drawable.list_selector_null);
                owner.channelList.setAdapter(owner.channelAdapter);
                owner.channelAdapter.setList(channels);
                owner.channelList.setSelection(selection);
                channels.clear();
            } else {
                owner.channelAdapter.clear();
                owner.channelList.setAdapter(null);
                owner.programAdapter.clear();
                owner.programList.setAdapter(null);
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

	final ProgramPopup owner;

}
