package com.dallelix.live.tv.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates height and reapplies the shared width, so both animators can run together without
 * losing each other's value.
 */
final class FocusHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    FocusHeightUpdater(final View paramView){
        view = paramView;

    }

    @Override
    public void onAnimationUpdate(final ValueAnimator paramValueAnimator) {
        // The animated value must be a Float. It is truncated to int pixels.
        Tools.mFoucsHeight=((int) (((Float) paramValueAnimator.getAnimatedValue()).floatValue()));
        final ViewGroup.LayoutParams localLayoutParams =view.getLayoutParams();
        localLayoutParams.width=(Tools.mFocusWidth);
        localLayoutParams.height=(Tools.mFoucsHeight);
        view.setLayoutParams(localLayoutParams);
    }

}
