/*
 * Animates the focus box height: each frame stores the value in the shared Tools.mFocusHeight and
 * applies it, with the current Tools.mFocusWidth, to the view.
 */
package com.dallelix.live.tv.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class FocusHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    FocusHeightUpdater(final View view){
        this.view = view;

    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The animated value must be a Float and is truncated to a whole number.
        Tools.mFocusHeight=((int) (((Float) animation.getAnimatedValue()).floatValue()));
        final ViewGroup.LayoutParams params =view.getLayoutParams();
        params.width=(Tools.mFocusWidth);
        params.height=(Tools.mFocusHeight);
        view.setLayoutParams(params);
    }

}
