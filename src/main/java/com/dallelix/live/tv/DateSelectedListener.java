/*
 * Loads the program guide for a date when a date item is selected in a leanback row, restarting
 * the popup's timer. The request goes to owner.controller.loadPrograms with a ProgramInfoCallback,
 * whose results are posted back through the selected item's view.
 */
package com.dallelix.live.tv;

import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.dallelix.live.tv.data.bean.Mdate;
import com.dallelix.live.tv.utils.LogUtil;

class DateSelectedListener implements OnItemViewSelectedListener {
    DateSelectedListener(ProgramPopup popup) {
        owner = popup;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                               Row row) {
        LogUtil.debug("onItemViewSelectedListener ");
        owner.restartTimer();
        int index = owner.dateAdapter.indexOf(item);
        // Resetting lastSelectedIndex to -1 makes the next program click read its row afresh, and
        // selectedPos 0 makes the newly loaded program list open at its first row.
        owner.lastSelectedIndex = -1;
        owner.selectedPos = 0;
        Mdate mdate = (Mdate) item;
        owner.updateDateLabels(index);
        if (mdate != null && owner.currentChannel != null) {
            LogUtil.debug("mdate != null&& mChannel != null");
            owner.controller.loadPrograms(owner.currentChannel.getEpg_id(), mdate.getDate(), new ProgramInfoCallback(this, itemViewHolder));
        } else {
            LogUtil.debug("mdate == null|| mChannel== null");
            owner.programAdapter.clear();
            owner.programList.setAdapter(null);
        }
    }

	final ProgramPopup owner;

}
