/*
 * Base for String-returning play url tasks; its onDone is empty, leaving the reaction to
 * subclasses.
 */
package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

public class PlayUrlTask extends CallbackFutureTask<String> {
    public PlayUrlTask(Callable<String> callable) {
        super(callable);
    }

    @Override
    public void onDone() {

    }
}
