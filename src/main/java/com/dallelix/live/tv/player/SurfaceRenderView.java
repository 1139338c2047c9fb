/*
 * SurfaceView render that reports its holder's life-cycle to the owning IjkVideoView and takes its
 * measured size from the owner, so the video size and aspect ratio mode decide its size.
 */
package com.dallelix.live.tv.player;

import android.view.SurfaceView;
import android.view.View;

/** IjkVideoView's SurfaceView render; it sizes itself to the video's aspect ratio mode. */
class SurfaceRenderView extends SurfaceView implements IRenderView {
    final IjkVideoView owner;

    SurfaceRenderView(IjkVideoView owner) {
        super(owner.getContext());
        this.owner = owner;
        getHolder().addCallback(owner);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the video size is known, the owner returns the full spec size.
        int[] size = owner.measureRender(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }
}
