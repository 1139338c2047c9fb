package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.data.Constants;
import com.dallelix.live.tv.utils.PrefsUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The overseas checks: the country of this device's address (geo lookup), then, for a device
 * abroad, the online-user list matched by MAC, then that user's validity window against the
 * server time (the local clock when offline). The results go to the prefs sk_isoverseasuser
 * (abroad) and sk_isoverseasuser_back (abroad and not a user in a valid window), which
 * ChannelManager reads. Each request runs on the calling thread, so the checks are done when the
 * call returns; call them off the main thread.
 */
public class OverseasManager {
    /** onStatus when this device is not in the online-user list; 0 is a window that is over. */
    public static final int STATUS_NO_USER = -1;
    private static volatile OverseasManager instance;
    private final OkHttpClient client = new OkHttpClient();

    private OverseasManager() {
    }

    public static OverseasManager getInstance() {
        if (instance == null) {
            synchronized (OverseasManager.class) {
                if (instance == null) {
                    instance = new OverseasManager();
                }
            }
        }
        return instance;
    }

    public void checkOverseas(OverseasListener listener) {
        request(Constants.LOCATION_URL_1, new OverseasCheckCallback(this, listener));
    }

    public void checkOnlineUser(StatusListener listener) {
        request(Constants.OVERSEASUSER_URL, new OnlineUserCallback(this, listener));
    }

    /** For a matched user: in force unless the window [stime, etime] is over, which gives onStatus(0). */
    public void checkValidTime(String stime, String etime, StatusListener listener) {
        PrefsUtils.getInstance().put("sk_isoverseasuser_back", false);
        request(Constants.SERVER_TIME_URL, new TimeCheckCallback(this, stime, etime, listener));
    }

    private void request(String url, Callback callback) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        try (Response response = call.execute()) {
            callback.onResponse(call, response);
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }
}
