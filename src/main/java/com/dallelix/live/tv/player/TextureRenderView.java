/*
 * TextureView render that reports its texture's life-cycle to the owning IjkVideoView and takes
 * its measured size from the owner, so the video size and aspect ratio mode decide its size.
 */
package com.dallelix.live.tv.player;

import android.view.TextureView;
import android.view.View;

/** IjkVideoView's TextureView render; it sizes itself to the video's aspect ratio mode. */
class TextureRenderView extends TextureView implements IRenderView {
    final IjkVideoView owner;

    TextureRenderView(IjkVideoView owner) {
        super(owner.getContext());
        this.owner = owner;
        setSurfaceTextureListener(owner);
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
