/*
 * Turns remote keys on the time-shift bar into seeks. Left moves further back: it raises the
 * shared static TimeShiftView.TIMESHIFT offset and lowers the bar, capped at MAX_PROGRESS; right
 * does the reverse, floored at 30. Presses only move the offset and bar, and the release asks the
 * presenter to play at the new offset.
 */
package com.dallelix.live.tv.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class TimeShiftKeyListener implements OnKeyListener {
	final TimeShiftView timeShiftView;
	TimeShiftKeyListener(TimeShiftView timeShiftView){
		this.timeShiftView = timeShiftView;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			// The release branch acts only while this flag is set, so a release whose press was
			// not seen here is ignored.
			timeShiftView.VIEW_KEYUP = true;
            
				switch (keyCode) {

					case KeyEvent.KEYCODE_BACK:
						timeShiftView.hideTimeShiftInfo();
						break;
					// Repeat counts 0 to 5 step by one TIMESHIFT_PROGRESS, 6 to 10 by five, and 11
					// and up by ten.
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// held keys move the bar faster
						if(event.getRepeatCount()>5&&event.getRepeatCount()<=10){
							// Offset and bar move by the same amount in opposite directions; with
							// TIMESHIFT_PROGRESS 10, repeat count 7 adds 50 to the offset and
							// takes 50 off the bar.
							timeShiftView.TIMESHIFT += timeShiftView.TIMESHIFT_PROGRESS*5;
							timeShiftView.mSeekBar.setProgress(timeShiftView.mSeekBar.getProgress()-timeShiftView.TIMESHIFT_PROGRESS*5);
						}else if(event.getRepeatCount()>10){
							timeShiftView.TIMESHIFT += timeShiftView.TIMESHIFT_PROGRESS*10;
							timeShiftView.mSeekBar.setProgress(timeShiftView.mSeekBar.getProgress()-timeShiftView.TIMESHIFT_PROGRESS*10);
						}else{
							timeShiftView.TIMESHIFT += timeShiftView.TIMESHIFT_PROGRESS;
							timeShiftView.mSeekBar.setProgress(timeShiftView.mSeekBar.getProgress()-timeShiftView.TIMESHIFT_PROGRESS);
						}
						// Past the limit the offset is pinned at MAX_PROGRESS and the bar at its
						// left end, 0.
						if(timeShiftView.TIMESHIFT>timeShiftView.MAX_PROGRESS){
							timeShiftView.TIMESHIFT = timeShiftView.MAX_PROGRESS;
							timeShiftView.mSeekBar.setProgress(0);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if(event.getRepeatCount()>5&&event.getRepeatCount()<=10){
							timeShiftView.TIMESHIFT -= timeShiftView.TIMESHIFT_PROGRESS*5;
							timeShiftView.mSeekBar.setProgress(timeShiftView.mSeekBar.getProgress()+timeShiftView.TIMESHIFT_PROGRESS*5);
						}else if(event.getRepeatCount()>10){
							timeShiftView.TIMESHIFT -= timeShiftView.TIMESHIFT_PROGRESS*10;
							timeShiftView.mSeekBar.setProgress(timeShiftView.mSeekBar.getProgress()+timeShiftView.TIMESHIFT_PROGRESS*10);
						}else{
							timeShiftView.TIMESHIFT -= timeShiftView.TIMESHIFT_PROGRESS;
							timeShiftView.mSeekBar.setProgress(timeShiftView.mSeekBar.getProgress()+timeShiftView.TIMESHIFT_PROGRESS);
						}
						// 30 is the smallest offset, and at it the bar sits at MAX_PROGRESS, its
						// right end.
						if(timeShiftView.TIMESHIFT<30){
							timeShiftView.TIMESHIFT = 30;
							timeShiftView.mSeekBar.setProgress(timeShiftView.MAX_PROGRESS);
						}
						break;
					default:
						break;
				}
			}else if(event.getAction()==KeyEvent.ACTION_UP&&timeShiftView.VIEW_KEYUP){
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
					// An offset at the limit reports the limit instead of seeking; an offset of 30
					// or less starts nothing here.
					if(timeShiftView.TIMESHIFT>=timeShiftView.MAX_PROGRESS){
						timeShiftView.mLivePresenter.onMaxTimeShiftReached();
					}else if(timeShiftView.TIMESHIFT>30){
						timeShiftView.mLivePresenter.playTimeShift(timeShiftView.TIMESHIFT);
					}
				    timeShiftView.mSeekBar.setSecondaryProgress(timeShiftView.mSeekBar.getProgress());
					break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
					if(timeShiftView.TIMESHIFT>30){
						timeShiftView.mLivePresenter.playTimeShift(timeShiftView.TIMESHIFT);
					}
					timeShiftView.mSeekBar.setSecondaryProgress(timeShiftView.mSeekBar.getProgress());
					break;
				}
			}
		// Returning true consumes every key, including those the switch ignores, so none reach
		// other handlers.
		return true;
	}

}
