/*
 * Handles the channel-list download: a successful gzip body is inflated, parsed and saved through
 * DBManager. Then the overseas checks run, and the listener hears onComplete if channels were
 * saved or are already stored, and onFailure otherwise.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.ChannelsListener;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The channel list is gzipped JSON: {"categoties": [Categoty...], "channels": [Channel...]}. When
 * it cannot be had, the list already in the database (if any) stays in use.
 */
class ChannelListCallback implements Callback {
    final ConfigLoader source;
    final ChannelsListener listener;

    ChannelListCallback(ConfigLoader source, ChannelsListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        finish(false);
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean saved = false;
        try {
            // A failed status skips parsing and leaves saved false.
            if (response.isSuccessful()) {
                InputStream in = new GZIPInputStream(response.body().byteStream());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole inflated body is gathered in 8 KB reads, since JSONObject needs the
                // complete text.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                JSONObject list = new JSONObject(out.toString("UTF-8"));
                List<Categoty> categoties = JsonUtils.parseList(list.getJSONArray("categoties").toString(), Categoty.class);
                List<Channel> channels = JsonUtils.parseList(list.getJSONArray("channels").toString(), Channel.class);
                // An empty channel array, or a parse that yields null, leaves the stored list
                // untouched.
                if (categoties != null && channels != null && channels.size() > 0) {
                    DBManager.getInstance().saveChannelList(categoties, channels);
                    saved = true;
                }
            }
        } catch (IOException | JSONException e) {
        } finally {
            // The response is closed on every path; a broken gzip stream or bad JSON ends here
            // with saved false.
            response.close();
        }
        finish(saved);
    }

    private void finish(boolean saved) {
        // checkOverseas makes its request on this thread, so the listener is told only after that
        // request returns.
        OverseasManager.getInstance().checkOverseas(new OverseasResultListener(OverseasManager.getInstance()));
        if (listener != null) {
            // A failed download with 120 channels already stored still gives onComplete; on an
            // empty database it gives onFailure.
            if (saved || !DBManager.getInstance().rawQueryChannels().isEmpty()) listener.onComplete();
            else listener.onFailure();
        }
    }
}
