package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

/** The channel's programme on now and next ({"now", "next"}), from the parser plug-in. */
class EpgRequest implements Callable<String> {
    final ChannelManager owner;
    final String epgId;

    EpgRequest(ChannelManager owner, String epgId) {
        this.owner = owner;
        this.epgId = epgId;
    }

    @Override
    public String call() throws Exception {
        return (String) owner.programMethod.invoke(owner.parser, epgId);
    }
}
