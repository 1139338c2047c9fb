package com.dallelix.live.tv.widget;

import android.os.CountDownTimer;

class ProgressCountDownTimer extends CountDownTimer {
	final CountDownView view;
	final long intervalMillis;
	ProgressCountDownTimer(CountDownView view,long millisInFuture, long countDownInterval,long paramLong) {
		 super(millisInFuture, countDownInterval);
		 this.view = view;
		 intervalMillis = paramLong;
	}

	@Override
	public void onFinish() {
		// Snaps to a full 360 so the circle closes even if ticks were skipped.
		view.progress = 360;
		view.invalidate();
		if (view.listener != null) {
			view.listener.onFinishCount();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Each tick adds 36000/intervalMillis degrees. For example, an intervalMillis of 10000
		// adds 3.6 per tick.
		view.progress = view.progress+(36000.0F/intervalMillis);
		view.invalidate();
	}

}
