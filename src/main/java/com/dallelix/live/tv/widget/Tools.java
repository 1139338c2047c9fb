package com.dallelix.live.tv.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves the focus frame onto the focused view, taking its size; the frame ends a little larger
 * than the view (FocusScaleListener).
 */
public class Tools {

    /** The focus frame's current size, shared by its width and height animators. */
    public static int mFocusWidth;
    public static int mFocusHeight;

    public static void focusAnimator(View target, View focusView) {
        // A view not laid out yet has no size to take (and FocusScaleListener divides by it).
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            return;
        }
        int[] targetLocation = new int[2];
        int[] parentLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        ((View) focusView.getParent()).getLocationInWindow(parentLocation);
        float x = targetLocation[0] - parentLocation[0];
        float y = targetLocation[1] - parentLocation[1];

        ValueAnimator widthAnimator = ValueAnimator.ofFloat(mFocusWidth, target.getWidth());
        widthAnimator.addUpdateListener(new FocusWidthUpdater(focusView));
        ValueAnimator heightAnimator = ValueAnimator.ofFloat(mFocusHeight, target.getHeight());
        heightAnimator.addUpdateListener(new FocusHeightUpdater(focusView));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(widthAnimator, heightAnimator, ObjectAnimator.ofFloat(focusView, "x", x),
                ObjectAnimator.ofFloat(focusView, "y", y));
        set.addListener(new FocusScaleListener(focusView));
        set.setDuration(200);
        set.start();
    }
}
