/*
 * Base for String-returning guide tasks; its onDone does nothing, so subclasses supply the
 * reaction.
 */
package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

public class EpgTask extends CallbackFutureTask<String> {
    public EpgTask(Callable<String> callable) {
        super(callable);
    }

    @Override
    public void onDone() {

    }
}
