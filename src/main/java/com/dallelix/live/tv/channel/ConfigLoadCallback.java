/*
 * Turns the config download into one callback: onConfigLoaded with the parsed ConfigInfo, or
 * onConfigDone when the request fails, the status is unsuccessful or parsing gives null.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.ConfigCallback;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ConfigLoadCallback implements Callback {
    final ConfigLoader source;
    final ConfigCallback callback;

    ConfigLoadCallback(ConfigLoader source, ConfigCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure still ends the config step.
        if (callback != null) callback.onConfigDone();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ConfigInfo info = null;
        try {
            if (response.isSuccessful()) {
                info = JsonUtils.parseObject(response.body().string(), ConfigInfo.class);
            }
        } finally {
            response.close();
        }
        // The callback runs after the response is closed; an IOException while reading the body
        // propagates before either callback runs.
        if (callback != null) {
            if (info != null) callback.onConfigLoaded(info);
            else callback.onConfigDone();
        }
    }
}
