package com.dallelix.live.tv.widget;

import android.animation.Animator;
import android.view.View;

final class ShowOnEndListener implements Animator.AnimatorListener {
    private  final View view;

    ShowOnEndListener(final View view){
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancelling an Animator also calls onAnimationEnd, so a cancelled run still makes the
        // view visible.
        view.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
