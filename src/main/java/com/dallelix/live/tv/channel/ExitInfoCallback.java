/*
 * Handles the HTTP reply for exit info by parsing the JSON body into an ExitInfo and passing it to
 * the ExitListener. A failed request is ignored, so the listener hears nothing in that case.
 */
package com.dallelix.live.tv.channel;

import android.text.TextUtils;

import com.dallelix.live.tv.ExitListener;
import com.dallelix.live.tv.data.bean.ExitInfo;
import com.dallelix.live.tv.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ExitInfoCallback implements Callback {
    final AppLoader source;
    final ExitListener listener;

    ExitInfoCallback(AppLoader source, ExitListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null) {
            String str = response.body().string();
            if (!TextUtils.isEmpty(str)) {
                // The listener is called only when the body is non-empty and parses into a
                // non-null ExitInfo.
                ExitInfo info = JsonUtils.parseObject(str, ExitInfo.class);
                if (info != null) {
                    if (listener != null) {
                        listener.onExit(info);
                    }
                }
            }
            // Releases the connection whether or not the listener fired.
            response.close();
        }
    }
}
