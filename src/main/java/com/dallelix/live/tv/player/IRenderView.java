package com.dallelix.live.tv.player;

import android.view.View;

/** The view that IjkVideoView draws the video on (a SurfaceView or a TextureView). */
public interface IRenderView {
    View getView();
}
