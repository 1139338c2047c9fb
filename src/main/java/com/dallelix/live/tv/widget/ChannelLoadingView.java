package com.dallelix.live.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/** The spinner of the channel info banner: it turns from start, while the channel loads, until stop. */
public class ChannelLoadingView extends ProgressBar {

    public ChannelLoadingView(Context context) {
        super(context);
    }

    public ChannelLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        setVisibility(View.INVISIBLE);
    }
}
