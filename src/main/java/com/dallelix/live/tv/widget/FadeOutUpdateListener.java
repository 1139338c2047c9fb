/*
 * Copies each animated value into the view's alpha, so the fade follows the animator's range; the
 * values must be Floats or the cast throws.
 */
package com.dallelix.live.tv.widget;

import android.animation.ValueAnimator;
import android.view.View;

final class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    FadeOutUpdateListener(final View view){
        this.view = view;

    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float alpha = (float) (animation.getAnimatedValue());
        view.setAlpha(alpha);
    }

}
