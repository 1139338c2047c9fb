/*
 * Plays the clicked source through MainActivity.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a source plays it.
 */
class ProgramItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    ProgramItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used as the source index, so the rows must stay in the channel's
        // source order.
        activity.playProgramAt(position, false, false);
    }
}
