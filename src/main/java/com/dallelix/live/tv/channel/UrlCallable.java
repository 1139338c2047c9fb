package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

/** The play URL of a channel URL, from the parser plug-in. */
class UrlCallable implements Callable<String> {
    final ChannelManager owner;
    final String url;

    UrlCallable(ChannelManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public String call() throws Exception {
        return (String) owner.parserMethod.invoke(owner.parser, url);
    }
}
