/*
 * Base for generic String-returning tasks; its onDone is empty, so subclasses define the reaction.
 */
package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

public class StringTask extends CallbackFutureTask<String> {
    public StringTask(Callable<String> callable) {
        super(callable);
    }

    @Override
    public void onDone() {

    }
}
