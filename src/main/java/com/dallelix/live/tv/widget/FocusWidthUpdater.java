/*
 * Animates the focus box width: each frame stores the value in the shared Tools.mFocusWidth and
 * applies it, with the current Tools.mFocusHeight, to the view.
 */
package com.dallelix.live.tv.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class FocusWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    FocusWidthUpdater(final View view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The animated value must be a Float and is truncated to a whole number.
        Tools.mFocusWidth=((int) (((Float) animation.getAnimatedValue()).floatValue()));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width=(Tools.mFocusWidth);
        params.height=(Tools.mFocusHeight);
        view.setLayoutParams(params);
    }

}
