package com.dallelix.live.tv.channel;

import java.util.concurrent.Callable;

/** The channel's programmes on a date (JSON list of ProgramInfo), from the parser plug-in. */
class ProgramInfoCallable implements Callable<String> {
    final ChannelManager owner;
    final String epgId;
    final String date;

    ProgramInfoCallable(ChannelManager owner, String epgId, String date) {
        this.owner = owner;
        this.epgId = epgId;
        this.date = date;
    }

    @Override
    public String call() throws Exception {
        return (String) owner.programInfoMethod.invoke(owner.parser, epgId, date);
    }
}
