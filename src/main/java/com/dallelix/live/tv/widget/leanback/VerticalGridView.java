package com.dallelix.live.tv.widget.leanback;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's vertical grid, androidx.leanback's grid under the app's own name.
 */
public class VerticalGridView extends androidx.leanback.widget.VerticalGridView {
    public VerticalGridView(Context context) {
        super(context);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
