/*
 * Base for String-returning url tasks; its onDone does nothing, leaving the reaction to
 * subclasses.
 */
package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

public class UrlTask extends CallbackFutureTask<String> {
    public UrlTask(Callable<String> callable) {
        super(callable);
    }

    @Override
    public void onDone() {

    }
}
