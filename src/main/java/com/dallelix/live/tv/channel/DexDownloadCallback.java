/*
 * Writes the downloaded plug-in to a .tmp file beside path. Only when that file's md5 matches and
 * the rename succeeds does the callback hear the version; otherwise the temp file is deleted.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.DexLoadCallback;
import com.dallelix.live.tv.data.bean.DexInfo;
import com.dallelix.live.tv.utils.FileUtils;
import com.dallelix.live.tv.utils.Md5Utils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Downloads the plug-in beside its place and moves it there only when its md5 matches. */
class DexDownloadCallback implements Callback {
    final ConfigLoader source;
    final String path;
    final DexInfo dexInfo;
    final DexLoadCallback callback;

    DexDownloadCallback(ConfigLoader source, String path, DexInfo dexInfo, DexLoadCallback callback) {
        this.source = source;
        this.path = path;
        this.dexInfo = dexInfo;
        this.callback = callback;
    }

    /**
     * A failed request leaves the current plug-in alone and tells the callback nothing.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Writing to a side file means a partial or corrupt download never overwrites the plug-in
        // already at path.
        File temp = new File(path + ".tmp");
        boolean written = response.isSuccessful() && FileUtils.writeFile(temp, response.body().byteStream());
        response.close();
        // The rename comes last, so a failed rename also leads to deleting the temp file.
        if (written && Md5Utils.verify(temp.getAbsolutePath(), dexInfo.getMd5()) && temp.renameTo(new File(path))) {
            if (callback != null) callback.onDexLoaded(dexInfo.getVersion());
        } else {
            temp.delete();
        }
    }
}
