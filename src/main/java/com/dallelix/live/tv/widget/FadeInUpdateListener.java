package com.dallelix.live.tv.widget;

import android.animation.ValueAnimator;
import android.view.View;

final class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    FadeInUpdateListener(View paramView){
        view = paramView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator paramAnimator) {
        // The animated value must be a Float. It is applied directly as alpha each frame.
        float f = (float) (paramAnimator.getAnimatedValue());
        view.setAlpha(f);
    }

}
