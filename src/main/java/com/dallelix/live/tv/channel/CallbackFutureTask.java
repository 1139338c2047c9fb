/*
 * Wraps a Callable in a FutureTask whose completion hook calls the subclass's onDone, except when
 * the task was cancelled.
 */
package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

abstract class CallbackFutureTask<T> extends FutureTask<T> {
    public CallbackFutureTask(Callable<T> callable) {
        super(callable);
    }

    public abstract void onDone();

    @Override
    protected void done() {
        if (!isCancelled()) onDone();
    }
}
