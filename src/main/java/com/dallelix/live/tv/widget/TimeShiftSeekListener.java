/*
 * Reacts to every bar change, from the user or from code: it restarts a 3000 ms countdown, updates
 * the presenter and label, then goes live near the right end or plays the current offset at the
 * left end.
 */
package com.dallelix.live.tv.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.dallelix.live.tv.utils.LogUtil;

class TimeShiftSeekListener implements OnSeekBarChangeListener {
	final TimeShiftView timeShiftView;
	TimeShiftSeekListener(TimeShiftView timeShiftView){
		this.timeShiftView = timeShiftView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
			LogUtil.debug("onProgressChanged progress=="+progress);
			LogUtil.debug(" onProgressChanged TIMESHIFT=="+TimeShiftView.TIMESHIFT);
			timeShiftView.timeShiftCountDownTimer(3000L);
			timeShiftView.mLivePresenter.onTimeShiftSeek();
			timeShiftView.mLivePresenter.updateTimeShiftState();
			timeShiftView.noTimeShiftTextView.setVisibility(View.VISIBLE);
			timeShiftView.noTimeShiftTextView.setText("时移");
			// near the right end of the bar: back to live
			if(progress>TimeShiftView.MAX_PROGRESS-20){
				TimeShiftView.TIMESHIFT = 30;
				timeShiftView.timeShiftCountDownTimer(3000L);
				timeShiftView.noTimeShiftTextView.setVisibility(View.INVISIBLE);  
				timeShiftView.noTimeShiftTextView.setText("");
				timeShiftView.mLivePresenter.playLive();
			}else if(progress == 0){
				// At 0 the bar is at its farthest-back point, so playback uses the offset already
				// set, such as MAX_PROGRESS after a left-key clamp.
				timeShiftView.mLivePresenter.playTimeShift(TimeShiftView.TIMESHIFT);
			}
			timeShiftView.setFollowLinearLayout(progress,TimeShiftView.TIMESHIFT);
	}
	

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
