package com.dallelix.live.tv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The group list of the old main screen.
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
