package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

/** The URL of the channel as it was offset seconds ago, from the parser plug-in. */
class TimeShiftUrlCallable implements Callable<String> {
    final ChannelManager owner;
    final String url;
    final int offset;

    TimeShiftUrlCallable(ChannelManager owner, String url, int offset) {
        this.owner = owner;
        this.url = url;
        this.offset = offset;
    }

    @Override
    public String call() throws Exception {
        return (String) owner.timeShiftUrlMethod.invoke(owner.parser, url, offset);
    }
}
