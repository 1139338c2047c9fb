package com.dallelix.live.tv.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dallelix.live.tv.player.IjkVideoView;

/**
 * The goods screen's video view: the app's player view, released as a whole when the screen ends.
 */
public class MyVideoView2 extends IjkVideoView {

    public MyVideoView2(Context context) {
        super(context);
    }

    public MyVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        release(true);
    }
}
