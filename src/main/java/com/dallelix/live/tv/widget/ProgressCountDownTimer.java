/*
 * Drives CountDownView's ring: each tick adds a share of 360 degrees and redraws, and the finish
 * fills the ring and notifies the listener if set.
 */
package com.dallelix.live.tv.widget;

import android.os.CountDownTimer;

class ProgressCountDownTimer extends CountDownTimer {
	final CountDownView view;
	final long totalMillis;
	ProgressCountDownTimer(CountDownView view,long millisInFuture, long countDownInterval,long totalMillis) {
		 super(millisInFuture, countDownInterval);
		 this.view = view;
		 this.totalMillis = totalMillis;
	}

	@Override
	public void onFinish() {
		// Setting 360 outright fills the ring even if ticks were skipped or their sum fell short.
		view.progress = 360;
		view.invalidate();
		if (view.listener != null) {
			view.listener.onFinishCount();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Each tick adds 36000/totalMillis degrees. For example, a totalMillis of 10000
		// adds 3.6 per tick.
		view.progress = view.progress+(36000.0F/totalMillis);
		view.invalidate();
	}

}
