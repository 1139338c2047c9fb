/*
 * Reads the "now" and "next" programme values from the finished request's JSON string and delivers
 * them to the listener in a new ChannelEpgInfo. No channel fields are filled, so only these two
 * values are set. A failed task or unparsable JSON leaves both null.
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

class NowNextEpgTask extends EpgTask {
    final ChannelManager owner;
    final EpgInfoListener listener;

    NowNextEpgTask(ChannelManager owner, Callable callable, EpgInfoListener listener) {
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
            // This runs after completion, so get() returns at once or rethrows the Callable's
            // failure.
            String jsonStr = get();
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject != null) {
                    // A key that is missing from a valid object yields an empty string rather than
                    // null.
                    curPlay = jsonObject.optString("now");
                    nextPlay = jsonObject.optString("next");
                }
            }
        } catch (CancellationException | InterruptedException | ExecutionException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        channelEpgInfo.setCurPlay(curPlay);
        channelEpgInfo.setNextPlay(nextPlay);
        if (listener != null) {
            listener.onEpgLoaded(channelEpgInfo);
        }
    }
}
