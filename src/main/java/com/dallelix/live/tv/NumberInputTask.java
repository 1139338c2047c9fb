package com.dallelix.live.tv;

import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.util.TimerTask;

/**
 * Applies the typed channel number 2 s after the last digit. It runs on the Timer's thread and hands itself to the UI thread.
 */
class NumberInputTask extends TimerTask {

    final MainActivity activity;

    NumberInputTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.handler.post(this);
            return;
        }
        int index = activity.findChannelNumber(activity.digitBuffer);
        activity.digitBuffer = "";
        activity.inputText.setVisibility(View.GONE);
        if (index >= 0) {
            activity.channelIndex = index;
            activity.playCurrentChannel();
        } else {
            Toast.makeText(activity, "没有此节目号", Toast.LENGTH_SHORT).show();
        }
    }
}
