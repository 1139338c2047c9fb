/*
 * Resets the view's scale at animation start and, at the end, enlarges it so each dimension grows
 * by about 50 relative to the shared Tools focus size.
 */
package com.dallelix.live.tv.widget;

import android.animation.Animator;
import android.view.View;

final class FocusScaleListener implements Animator.AnimatorListener {
    private  final View view;
    FocusScaleListener(final View view){
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // For a width of 200 the X scale is 1.25, making the view 250 wide.
        view.setScaleX(1.0f + 50.0f / Tools.mFocusWidth);
        view.setScaleY(1.0f + 50.0f / Tools.mFocusHeight);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
