/*
 * Acts on a clicked program row according to its play status: searching the current channel,
 * booking or cancelling a reservation, or starting catch-up playback. Each click restarts the
 * popup's timer. Booking changes update the row's icon in place and refresh owner.appointments
 * from the controller.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dallelix.live.tv.data.bean.ProgramInfo;

class ProgramClickListener implements AdapterView.OnItemClickListener {

    ProgramClickListener(ProgramPopup popup) {
        owner = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.restartTimer();
        // The stored currentProgram is reused when the click lands on lastSelectedIndex;
        // DateSelectedListener sets that to -1 after a date change, so the first click afterwards
        // reads the row.
        if (owner.lastSelectedIndex != position) {
            owner.currentProgram = (ProgramInfo) parent.getAdapter().getItem(position);
        }

        if (owner.currentProgram != null) {
            int ps = owner.currentProgram.getPlayStatus();
            switch (ps) {
                // Statuses 0 and 2 dismiss the popup after calling the controller; 1 and 3 flip to
                // each other and keep the popup open, and other values do nothing.
                case 0:
                    owner.controller.searchChannel(owner.currentChannel.getId());
                    owner.dismiss();
                    break;
                case 1:
                    // reserve the program and show it as reserved
                    owner.currentProgram.setPlayStatus(3);
                    owner.controller.bookProgram(owner.currentChannel.getId(), owner.currentChannel.getTitle(), owner.currentProgram.getPlayTitle(), owner.currentProgram.getShowTime(), owner.currentProgram.getPlayStartTm());
                    // The icon is changed on the clicked row's view directly rather than through
                    // the adapter, and the lookup is null-checked in case the row has no such
                    // view.
                    ImageView programStatus = (ImageView) view.findViewById(R.id.iv_item_date_program_status);
                    if (programStatus != null) {
                        programStatus.setImageResource(R.drawable.ic_live_yiyuyue);
                    }

                    owner.appointments = owner.controller.getAppointments(owner.currentChannel.getId());
                    break;
                case 2:
                    owner.controller.prepareCatchUp();
                    owner.controller.playCatchUp(owner.currentChannel, owner.currentProgram.getPlayTitle(), owner.currentProgram.getPlayStartTm(), owner.currentProgram.getPlayEndTm());
                    owner.dismiss();
                    break;
                case 3:
                    // cancel the reservation
                    owner.currentProgram.setPlayStatus(1);
                    owner.controller.cancelBooking(owner.currentChannel.getId(), owner.currentProgram.getPlayStartTm());
                    ImageView unreservedStatus = (ImageView) view.findViewById(R.id.iv_item_date_program_status);
                    if (unreservedStatus != null) {
                        unreservedStatus.setImageResource(R.drawable.ic_live_yuyue);
                    }

                    owner.appointments = owner.controller.getAppointments(owner.currentChannel.getId());
            }
        }

    }

	final ProgramPopup owner;

}
