package com.dallelix.live.tv.widget;

import android.animation.ValueAnimator;
import android.view.View;

final class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    FadeOutUpdateListener(final View paramView){
        view = paramView;

    }

    @Override
    public void onAnimationUpdate(final ValueAnimator paramAnimator) {
        // The animated value must be a Float. It is applied directly as alpha each frame.
        final float f= (float) (paramAnimator.getAnimatedValue());
        view.setAlpha(f);
    }

}
