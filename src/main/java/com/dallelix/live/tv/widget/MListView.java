package com.dallelix.live.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for the D-pad: when focus comes back, the row that was selected (or last set with
 * setSelection, also while the list was not yet shown) is selected, instead of the row nearest to
 * the previously focused view.
 */
public class MListView extends ListView {
    int lastSelection = -1;

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        lastSelection = position;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        int lastSelected = getSelectedItemPosition() >= 0 ? getSelectedItemPosition() : lastSelection;
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && lastSelected >= 0 && lastSelected < getCount() && lastSelected != getSelectedItemPosition()) {
            setSelection(lastSelected);
        }
    }
}
