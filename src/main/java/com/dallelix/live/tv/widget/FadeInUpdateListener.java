/*
 * Applies each animated value as the view's alpha; the animator must produce Float values, for
 * example from ValueAnimator.ofFloat, or the cast throws.
 */
package com.dallelix.live.tv.widget;

import android.animation.ValueAnimator;
import android.view.View;

final class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    FadeInUpdateListener(View view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) (animation.getAnimatedValue());
        view.setAlpha(alpha);
    }

}
