/*
 * Hands a resolved time-shift url to the TimeShiftCallback. If the Callable threw or the wait was
 * interrupted, it hands over null instead.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.TimeShiftCallback;
import com.dallelix.live.tv.utils.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class TimeShiftUrlTask extends StringTask {
    final ChannelManager owner;
    final TimeShiftCallback listener;

    TimeShiftUrlTask(ChannelManager owner, Callable callable, TimeShiftCallback listener) {
        super(callable);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        try {
            String url = get();
            if (listener != null) {
                listener.onTimeShiftUrl(url);
            }
            // The debug log is written only after a successful get, whether or not a listener is
            // set.
            LogUtil.debug("getTimeShiftPlayUrl curChannel url = " + url);
        } catch (CancellationException | InterruptedException | ExecutionException e) {
            if (listener != null) listener.onTimeShiftUrl(null);
        }
    }
}
