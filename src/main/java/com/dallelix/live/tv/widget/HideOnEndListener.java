/*
 * Hides the view with GONE when the animation ends; Android's cancel calls onAnimationEnd after
 * onAnimationCancel, so a cancelled animation hides it too.
 */
package com.dallelix.live.tv.widget;

import android.animation.Animator;
import android.view.View;

final class HideOnEndListener implements Animator.AnimatorListener {
    private  final View view;

    HideOnEndListener(final View view){
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
