/*
 * Saves an HTTP response body to a fixed file path and reports the outcome to a DownloadListener.
 * A network failure, a non-2xx status or a failed write all end in onFailure.
 */
package com.dallelix.live.tv.channel;

import java.io.File;
import java.io.IOException;

import com.dallelix.live.tv.utils.FileUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class FileDownloadCallback implements Callback {
    final AppLoader source;
    final String path;
    final DownloadListener listener;

    FileDownloadCallback(AppLoader source, String path, DownloadListener listener) {
        this.source = source;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) listener.onFailure();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null) {
            File file = new File(path);
            // The old file is removed first, so after a failed write no earlier copy remains at
            // the path.
            if (file.exists()) file.delete();
            // writeFile is attempted only for a 2xx status, and a false return from it counts as
            // failure.
            if (response.isSuccessful() && FileUtils.writeFile(file, response.body().byteStream())) {
                if (listener != null) listener.onSuccess();
            } else if (listener != null) listener.onFailure();
            response.close();
        }
    }
}
