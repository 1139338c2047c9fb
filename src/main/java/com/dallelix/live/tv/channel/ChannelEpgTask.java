/*
 * Builds a ChannelEpgInfo from the finished request's JSON and passes it to the listener. The
 * "now" and "next" programme fields come from the result string. The source count, source
 * position, Ts flag, number and title are read from owner.currentChannel when onDone runs, not
 * when the request was made. A failed task or bad JSON still sends the info, with the programme
 * fields null.
 */
package com.dallelix.live.tv.channel;

import android.text.TextUtils;

import com.dallelix.live.tv.EpgInfoListener;
import com.dallelix.live.tv.data.bean.ChannelEpgInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelEpgTask extends EpgTask {
    final ChannelManager owner;
    final EpgInfoListener listener;

    ChannelEpgTask(ChannelManager owner, Callable callable, EpgInfoListener listener) {
        super(callable);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        ChannelEpgInfo channelEpgInfo = new ChannelEpgInfo();
        // without the programmes (the request failed) the info goes out with none
        String curPlay = null;
        String nextPlay = null;
        try {
            // onDone only runs after completion, so get() returns at once or throws the Callable's
            // failure as ExecutionException, which leaves both fields null.
            String jsonStr = get();
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject != null) {
                    // optString gives an empty string, not null, when a key is missing from a
                    // valid object.
                    curPlay = jsonObject.optString("now");
                    nextPlay = jsonObject.optString("next");
                }
            }
        } catch (CancellationException | InterruptedException | ExecutionException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        channelEpgInfo.setSrcSize(owner.currentChannel.getUrls().size());
        // The stored index is zero-based; adding one gives a 1-based position, e.g. index 0 of 3
        // urls becomes source 1 of 3.
        channelEpgInfo.setSrcIndex(owner.currentChannel.getUrlIndex() + 1);
        // Ts is true only when getSyurls() returns a non-null, non-empty list.
        if (owner.currentChannel.getSyurls() != null && owner.currentChannel.getSyurls().size() > 0)
            channelEpgInfo.setTs(true);
        else channelEpgInfo.setTs(false);
        channelEpgInfo.setNum(owner.currentChannel.getNum());
        channelEpgInfo.setName(owner.currentChannel.getTitle());
        channelEpgInfo.setCurPlay(curPlay);
        channelEpgInfo.setNextPlay(nextPlay);
        if (listener != null) {
            listener.onEpgLoaded(channelEpgInfo);
        }
    }
}
