/*
 * Writes a downloaded update package to path, records that path as the UpdateInfo's install url
 * and hands the info to the UpdateListener. Nothing is reported when the request fails or the file
 * cannot be written.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.UpdateListener;
import com.dallelix.live.tv.data.bean.UpdateInfo;
import com.dallelix.live.tv.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UpdateDownloadCallback implements Callback {
    final ChannelManager owner;
    final String path;
    final UpdateInfo info;
    final UpdateListener listener;

    UpdateDownloadCallback(ChannelManager owner, String path, UpdateInfo info, UpdateListener listener) {
        this.owner = owner;
        this.path = path;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null) {
            File file = new File(path);
            // Any previous file at the path is deleted first, so a failed write leaves no file
            // there.
            if (file.exists()) file.delete();
            if (response != null && FileUtils.writeFile(file, response.body().byteStream())) {
                // The listener hears about the update only after writeFile has returned true.
                info.setInstallUrl(path);
                if (listener != null) listener.onUpdate(info);
            }
            response.close();
        }
    }
}
