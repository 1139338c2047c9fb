package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moving over the groups shows the selected group's channels and restarts the panel's auto-hide.
 */
class GroupItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    GroupItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectGroup(position);
        activity.scheduleMenuHide();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
