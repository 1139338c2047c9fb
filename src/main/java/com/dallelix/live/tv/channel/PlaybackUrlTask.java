/*
 * Resolves a playback url for one programme and returns it to a ProgramListener together with the
 * title and the start and end times fixed at construction. Those values are passed back unchanged,
 * so the listener can match the url to the range it asked for.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.ProgramListener;
import com.dallelix.live.tv.utils.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class PlaybackUrlTask extends UrlTask {
    final ChannelManager owner;
    final ProgramListener listener;
    final String title;
    final long startTime;
    final long endTime;

    PlaybackUrlTask(ChannelManager owner, Callable callable, ProgramListener listener, String title, long startTime, long endTime) {
        super(callable);
        this.owner = owner;
        this.listener = listener;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onDone() {
        try {
            String playUrl = get();
            if (listener != null)
                listener.onProgramRange(playUrl, title, startTime, endTime);
            LogUtil.debug("getPlayBackUrl curChannel url = " + playUrl);
        } catch (CancellationException | InterruptedException | ExecutionException e) {
            // On failure the same range is reported with a null url, so a failed lookup still gets
            // an answer for that range.
            if (listener != null) listener.onProgramRange(null, title, startTime, endTime);
        }
    }
}
