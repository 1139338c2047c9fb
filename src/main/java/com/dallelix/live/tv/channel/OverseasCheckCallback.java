/*
 * Reads country_code from the JSON reply and stores it in preferences. The OverseasListener gets
 * true only when the code is non-empty and is not CN in any letter case. A network failure, an
 * empty body or unparsable JSON all report false.
 */
package com.dallelix.live.tv.channel;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.dallelix.live.tv.utils.PrefsUtils;

class OverseasCheckCallback implements Callback {
    final OverseasManager source;
    final OverseasListener listener;

    OverseasCheckCallback(OverseasManager source, OverseasListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(listener != null) listener.onResult(false);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        boolean overseas = false;
        if(response != null) {
            String str = response.body().string();
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject obj = new JSONObject(str);
                    if(obj != null) {
                        String code = obj.optString("country_code");
                        // The code is stored even when it is empty, replacing any earlier value;
                        // optString gives an empty string for a missing key.
                        PrefsUtils.getInstance().putString("sk_overseas_code", code);
                        if(!TextUtils.isEmpty(code) && !"CN".equalsIgnoreCase(code)) {
                            overseas = true;
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        // Reached after parse errors as well, so bad JSON reports false rather than nothing.
        if (listener != null) {
            listener.onResult(overseas);
        }
    }
}
