package com.dallelix.live.tv.widget;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallelix.live.tv.LivePresenter;
import com.dallelix.live.tv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time-shift bar of the live screen (layout_timeshift, included in activity_live). TIMESHIFT is
 * the offset behind live in seconds (30 counts as live); the bar's progress runs the other way,
 * MAX_PROGRESS at its right end being live. TimeShiftKeyListener moves it with LEFT/RIGHT and
 * TimeShiftSeekListener hands each move to the presenter. The bar hides after a few idle seconds;
 * while the picture is shifted isShow stays true, so BACK still returns to live.
 */
public class TimeShiftView implements Runnable {
    /** The offset behind live, in seconds. */
    static int TIMESHIFT = 30;
    /** The longest offset (two hours), and the bar's maximum. */
    public static int MAX_PROGRESS = 7200;
    /** Seconds per key press. */
    int TIMESHIFT_PROGRESS = 60;
    boolean VIEW_KEYUP;
    LivePresenter mLivePresenter;
    SeekBar mSeekBar;
    TextView noTimeShiftTextView;
    View layout;
    View followLayout;
    TextView timeText;
    boolean isShow;
    static TimeShiftView instance;

    TimeShiftView(LivePresenter presenter) {
        mLivePresenter = presenter;
    }

    public static TimeShiftView getInstance(Activity activity, LivePresenter presenter) {
        if (instance == null || instance.mLivePresenter != presenter) {
            instance = new TimeShiftView(presenter);
        }
        return instance;
    }

    public void initView(Activity activity) {
        layout = activity.findViewById(R.id.rl_timeshift);
        followLayout = activity.findViewById(R.id.ll_timeshift_follow);
        timeText = (TextView) activity.findViewById(R.id.tv_timeshift_time);
        noTimeShiftTextView = (TextView) activity.findViewById(R.id.tv_timeshift_notice);
        mSeekBar = (SeekBar) activity.findViewById(R.id.sb_timeshift);
        mSeekBar.setMax(MAX_PROGRESS);
        mSeekBar.setProgress(MAX_PROGRESS);
        mSeekBar.setOnKeyListener(new TimeShiftKeyListener(this));
        mSeekBar.setOnSeekBarChangeListener(new TimeShiftSeekListener(this));
    }

    public boolean isShow() {
        return isShow;
    }

    /** Shows the bar (at live, unless already shifted), or the notice when the channel has no time shift. */
    public void showTimeShiftInfo(boolean hasTimeShift) {
        layout.setVisibility(View.VISIBLE);
        if (!hasTimeShift) {
            mSeekBar.setVisibility(View.INVISIBLE);
            followLayout.setVisibility(View.INVISIBLE);
            noTimeShiftTextView.setText("该频道暂不支持时移");
            noTimeShiftTextView.setVisibility(View.VISIBLE);
            timeShiftCountDownTimer(3000L);
            return;
        }
        mSeekBar.setVisibility(View.VISIBLE);
        followLayout.setVisibility(View.VISIBLE);
        if (!isShow) {
            TIMESHIFT = 30;
            mSeekBar.setProgress(MAX_PROGRESS);
            mSeekBar.setSecondaryProgress(MAX_PROGRESS);
            noTimeShiftTextView.setVisibility(View.INVISIBLE);
        }
        isShow = true;
        // the key that opened the bar lifts on the bar: that key-up must not move the picture
        VIEW_KEYUP = false;
        mSeekBar.requestFocus();
        setFollowLinearLayout(mSeekBar.getProgress(), TIMESHIFT);
        timeShiftCountDownTimer(3000L);
    }

    /** Closes the bar; the caller goes back to live. */
    public void cancelTimeShiftInfo() {
        layout.removeCallbacks(this);
        layout.setVisibility(View.GONE);
        isShow = false;
    }

    /** BACK on the bar: closes it and goes back to live. */
    public void hideTimeShiftInfo() {
        cancelTimeShiftInfo();
        mLivePresenter.replayLive();
    }

    /** Hides the bar after ms without a move. */
    public void timeShiftCountDownTimer(long ms) {
        layout.removeCallbacks(this);
        layout.postDelayed(this, ms);
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
        if (TIMESHIFT <= 30) {
            isShow = false;
        }
    }

    /** The clock time shown above the bar's thumb. */
    public void setFollowLinearLayout(int progress, int timeshift) {
        timeText.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - timeshift * 1000L)));
        followLayout.setTranslationX((mSeekBar.getWidth() - followLayout.getWidth()) * (float) progress / MAX_PROGRESS);
    }
}
