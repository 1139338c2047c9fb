package com.dallelix.live.tv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The channel and source lists of the old main screen.
 */
public class MyVideoListView extends ListView {

    public MyVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
