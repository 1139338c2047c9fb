/*
 * Keeps the channel panel open while the user browses it, by rescheduling its hide on each
 * selection change.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moving over the channels restarts the panel's auto-hide.
 */
class ChannelItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    ChannelItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.scheduleMenuHide();
    }

    /**
     * Losing the selection leaves the hide timer as it was last scheduled.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
