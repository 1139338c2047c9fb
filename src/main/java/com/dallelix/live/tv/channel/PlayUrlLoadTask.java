/*
 * Delivers a resolved play url to the ChannelControl. The url is first stored on
 * owner.currentVideo, when there is one, and then playVideo is called with both the url and the
 * video.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.ChannelControl;
import com.dallelix.live.tv.utils.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class PlayUrlLoadTask extends PlayUrlTask {
    final ChannelManager owner;
    final ChannelControl listener;

    PlayUrlLoadTask(ChannelManager owner, Callable callable, ChannelControl listener) {
        super(callable);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        try {
            String url = get();
            if (listener != null) {
                // currentVideo is read when the task finishes, so it is whatever video is current
                // at that moment.
                if(owner.currentVideo != null) owner.currentVideo.setPlayUrl(url);
                listener.playVideo(url, owner.currentVideo);
            }
            // Logged only after a successful get, even when no listener is set.
            LogUtil.debug("getPlayUrl curChannel url = " + url);
        } catch (CancellationException | InterruptedException | ExecutionException e) {
            // no play url: the listener hears it as an empty one and moves to the next source
            if (listener != null) listener.playVideo(null, owner.currentVideo);
        }
    }
}
