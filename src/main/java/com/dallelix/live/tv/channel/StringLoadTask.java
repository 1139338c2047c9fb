/*
 * Passes the finished task's String result to a DataCallback. If the Callable threw or the wait
 * was interrupted, it passes null, so the callback gets one value either way.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.DataCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class StringLoadTask extends StringTask {
    final ChannelManager owner;
    final DataCallback listener;

    StringLoadTask(ChannelManager owner, Callable callable, DataCallback listener) {
        super(callable);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        try {
            // A null result from the Callable also arrives as null, so null alone does not mean
            // failure.
            String result = get();
            if (listener != null) listener.onData(result);
        } catch (CancellationException | InterruptedException | ExecutionException e) {
            if (listener != null) listener.onData(null);
        }
    }
}
