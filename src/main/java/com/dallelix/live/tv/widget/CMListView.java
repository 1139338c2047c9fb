package com.dallelix.live.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The category manager's list: a ListView driven with the D-pad, OK toggling the selected row.
 */
public class CMListView extends ListView {

    public CMListView(Context context) {
        super(context);
    }

    public CMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
