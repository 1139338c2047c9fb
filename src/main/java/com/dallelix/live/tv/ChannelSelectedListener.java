/*
 * Reacts to highlight changes in the popup's channel list. It restarts the popup's timer, hands
 * focus to the channel list once, and stores the highlighted channel and its appointments on the
 * popup. Both callbacks rebuild the date grid with a fresh adapter over the popup's dateList and
 * reselect index 6, the entry built from DateUtils.getDate(0).
 */
package com.dallelix.live.tv;

import androidx.leanback.widget.ArrayObjectAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.utils.LogUtil;

class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {
    final ProgramPopup popup;

    ChannelSelectedListener(ProgramPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        popup.restartTimer();
        // firstChannelSelect is cleared after one use, so focus is pulled onto the channel list
        // only on the first selection after the popup is built.
        if (popup.firstChannelSelect) {
            popup.channelList.setFocusable(true);
            popup.channelList.setFocusableInTouchMode(true);
            popup.channelList.requestFocus();
            popup.firstChannelSelect = false;
        }
        popup.currentChannel = (Channel) parent.getAdapter().getItem(position);
        // A null row makes currentChannel null but keeps the previous channel's appointments on
        // the popup.
        if (popup.currentChannel != null)
            popup.appointments = popup.controller.getAppointments(popup.currentChannel.getId());
        // Unbinding before binding a new adapter drops the old grid contents, so the date column
        // restarts at index 6 whenever the channel changes.
        popup.dateGridPresenter.onUnbindViewHolder(popup.dateGridHolder);
        popup.dateAdapter = new ArrayObjectAdapter(popup.datePresenter);
        popup.dateGridPresenter.onBindViewHolder(popup.dateGridHolder, popup.dateAdapter);
        popup.dateAdapter.addAll(0, popup.dateList);
        popup.dateGridHolder.getGridView().setSelectedPosition(6);

        LogUtil.debug("channelSelectedListener ");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        // Same date reset as above, without touching the timer, focus or current channel.
        popup.dateGridPresenter.onUnbindViewHolder(popup.dateGridHolder);
        popup.dateAdapter = new ArrayObjectAdapter(popup.datePresenter);
        popup.dateGridPresenter.onBindViewHolder(popup.dateGridHolder, popup.dateAdapter);
        popup.dateAdapter.addAll(0, popup.dateList);
        popup.dateGridHolder.getGridView().setSelectedPosition(6);
    }
}
