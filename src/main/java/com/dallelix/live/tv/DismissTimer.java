/*
 * Counts down for the given time and then dismisses the owning popup; the ticks in between do
 * nothing.
 */
package com.dallelix.live.tv;

import android.os.CountDownTimer;

/**
 * 关闭定时器
 */
class DismissTimer extends CountDownTimer {
    DismissTimer(ProgramPopup popup, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = popup;
    }

    @Override
    public void onFinish() {
        owner.dismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

	final ProgramPopup owner;
}
