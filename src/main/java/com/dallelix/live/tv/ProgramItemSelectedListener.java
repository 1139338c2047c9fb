/*
 * Keeps the banner up while focus moves through the sources, by restarting its hide timer on each
 * selection.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moving over the sources restarts the banner's auto-hide.
 */
class ProgramItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    ProgramItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.scheduleBannerHide();
    }

    /**
     * Losing the selection does nothing, so the timer last set runs out as usual.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
