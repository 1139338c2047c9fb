/*
 * Checks whether a time falls in the range given by firstKey and secondKey, using
 * DateUtils.isInTimeRange. It reports status 0 to the listener only when the time is outside that
 * range. On a response, the time is the curtime value from the JSON body. On a network failure,
 * the device clock is used instead, behind a fixed threshold. A time inside the range reports
 * nothing.
 */
package com.dallelix.live.tv.channel;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.dallelix.live.tv.utils.DateUtils;

class TimeCheckCallback implements Callback {
    final OverseasManager source;
    final String firstKey;
    final String secondKey;
    final StatusListener listener;

    TimeCheckCallback(OverseasManager source, String firstKey, String secondKey, StatusListener listener) {
        this.source = source;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The time is in milliseconds since the epoch, the same unit as the threshold below.
        long time = System.currentTimeMillis();
        // the local clock is only checked once it is past 2019-10-10 00:00 (UTC+8)
        if(time > 1570636800000L && !DateUtils.isInTimeRange(firstKey, secondKey, time)) {
            if(listener != null) {
                listener.onStatus(0);
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response != null) {
            String str = response.body().string();
            if(!TextUtils.isEmpty(str)) {
                try {
                    JSONObject obj = new JSONObject(str);
                    if(obj != null) {
                        // optLong gives 0 when curtime is missing or not numeric, and that 0 is
                        // then tested against the range.
                        long time = obj.optLong("curtime");
                        if(!DateUtils.isInTimeRange(firstKey, secondKey, time)) {
                            if(listener != null) {
                                listener.onStatus(0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable JSON reports nothing to the listener.
                    e.printStackTrace();
                }
            }
        }
    }
}
