/*
 * Resizes the view targeted by a given ObjectAnimator on each frame, copying the animated "width"
 * and "height" values into its layout params.
 */
package com.dallelix.live.tv.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

final class AnimatorSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
	private final ObjectAnimator animator;

	AnimatorSizeUpdater(final ObjectAnimator animator){
		this.animator = animator;
	}
	@Override
	public synchronized void onAnimationUpdate(final ValueAnimator animation) {
		// Both names must be int property holders on the running animator; the values are read
		// from the animation, but the target comes from the stored animator.
		final int width = (Integer) animation.getAnimatedValue("width");
		final int height = (Integer) animation.getAnimatedValue("height");
		final View view = (View) this.animator.getTarget();
		assert view != null;
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = height;
		// Writing the params fields does not relayout by itself, so requestLayout is needed for
		// the new size to apply.
		view.requestLayout();
		view.postInvalidate();
	}
}
