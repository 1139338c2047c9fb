/*
 * Restarts the popup's timer whenever the attached list's selection changes or is cleared; it does
 * nothing else.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

class RefreshOnSelectListener implements AdapterView.OnItemSelectedListener {

    RefreshOnSelectListener(ProgramPopup popup) {
        owner = popup;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.restartTimer();
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        owner.restartTimer();
    }

	final ProgramPopup owner;

}
