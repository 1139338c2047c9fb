package com.dallelix.live.tv.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates width and reapplies the shared height, so width and height animators running together
 * keep each other's latest value.
 */
final class FocusWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    FocusWidthUpdater(final View paramView){
        view = paramView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator paramValueAnimator) {
        // The animated value must be a Float. It is truncated to int pixels.
        Tools.mFocusWidth=((int) (((Float) paramValueAnimator.getAnimatedValue()).floatValue()));
        ViewGroup.LayoutParams localLayoutParams = view.getLayoutParams();
        localLayoutParams.width=(Tools.mFocusWidth);
        localLayoutParams.height=(Tools.mFoucsHeight);
        view.setLayoutParams(localLayoutParams);
    }

}
