package com.dallelix.live.tv.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

final class AnimatorSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
	private final ObjectAnimator animator;

	AnimatorSizeUpdater(final ObjectAnimator paramObjectAnimator){
		animator= paramObjectAnimator;
	}
	@Override
	public synchronized void onAnimationUpdate(final ValueAnimator paramValueAnimator) {
		// Requires int-valued properties named width and height, otherwise unboxing or the cast
		// throws.
		final int i = (Integer) paramValueAnimator.getAnimatedValue("width");
		final int j = (Integer) paramValueAnimator.getAnimatedValue("height");
		final View localView = (View) this.animator.getTarget();
		assert localView != null;
		localView.getLayoutParams().width = i;
		localView.getLayoutParams().height = j;
		localView.requestLayout();
		localView.postInvalidate();
	}
}
