package com.dallelix.live.tv;

/** Result of asking for a time-shift url: state 1 inside a blackout period, 0 otherwise; then the url. */
public interface TimeShiftCallback {
    void onTimeShiftState(int state);

    void onTimeShiftUrl(String url);
}
