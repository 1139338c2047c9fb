package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

/** The catch-up URL of the channel between start and end, from the parser plug-in. */
class PlayBackUrlCallable implements Callable<String> {
    final ChannelManager owner;
    final String url;
    final long start;
    final long end;

    PlayBackUrlCallable(ChannelManager owner, String url, long start, long end) {
        this.owner = owner;
        this.url = url;
        this.start = start;
        this.end = end;
    }

    @Override
    public String call() throws Exception {
        return (String) owner.playbackUrlMethod.invoke(owner.parser, url, start, end);
    }
}
