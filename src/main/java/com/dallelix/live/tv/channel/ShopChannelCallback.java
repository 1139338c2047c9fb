/*
 * Stores a downloaded list of shop channels in the database, then tells the ShopChannelListener
 * whether any shop channels are available. Every outcome ends with the same database check:
 * network failure, a null response, a read error or a body that does not parse. Channels saved
 * earlier therefore still count as ready.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.ShopChannelListener;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.ShopChannel;
import com.dallelix.live.tv.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ShopChannelCallback implements Callback {
    final ConfigLoader source;
    final ShopChannelListener listener;

    ShopChannelCallback(ConfigLoader source, ShopChannelListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The listener is used without a null check, so one must be passed in.
        if (!DBManager.getInstance().isEmptyShopChannelsList()) {
            listener.onChannelsReady();
        } else listener.onNoChannels();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response != null) {
                // This reads the whole body; an IOException here goes to the catch below.
                List<ShopChannel> shopchannels = JsonUtils.parseList(response.body().string(), ShopChannel.class);
                if (shopchannels != null) {
                    // Only a non-null parsed list is inserted; otherwise the database is left as
                    // it was.
                    DBManager.getInstance().insertShopChannels(shopchannels);
                }
                if (!DBManager.getInstance().isEmptyShopChannelsList()) {
                    listener.onChannelsReady();
                } else listener.onNoChannels();
                response.body().close();
                response.close();
            } else {
                if (!DBManager.getInstance().isEmptyShopChannelsList()) {
                    listener.onChannelsReady();
                } else listener.onNoChannels();
            }
        } catch (IOException e) {
            if (!DBManager.getInstance().isEmptyShopChannelsList()) {
                listener.onChannelsReady();
            } else listener.onNoChannels();
        }
    }
}
