/*
 * Passes the clicked position straight to selectGroup; unlike GroupItemSelectedListener, a click
 * does not restart the panel's auto-hide.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a group shows its channels.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    GroupItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectGroup(position);
    }
}
