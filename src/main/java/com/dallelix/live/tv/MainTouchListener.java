package com.dallelix.live.tv;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch control: a tap on the video, picture or loading screen opens or closes the group panel,
 * touching the lists restarts the panel's auto-hide, and the layout and decoder texts of the menu
 * dialog cycle their setting.
 */
class MainTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    MainTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.group_listview || id == R.id.channel_list) {
            activity.scheduleMenuHide();
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (id == R.id.text_scale1) {
            activity.cycleLayout(v, false);
        } else if (id == R.id.text_decode) {
            activity.changeDecodeMode(false);
        } else if (activity.groupPanel.getVisibility() == View.VISIBLE) {
            activity.hideGroupPanel();
        } else {
            activity.showGroupPanel();
            activity.scheduleMenuHide();
        }
        return true;
    }
}
