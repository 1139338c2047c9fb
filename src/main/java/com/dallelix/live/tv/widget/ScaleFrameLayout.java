package com.dallelix.live.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children's sizes and margins in XML are pixels of the design screen, scaled
 * to the real screen by ScaleLayoutUtils.
 */
public class ScaleFrameLayout extends FrameLayout {

    public ScaleFrameLayout(Context context) {
        super(context);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return ScaleLayoutUtils.scaleParams(super.generateLayoutParams(attrs));
    }
}
