package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.ExitListener;
import com.dallelix.live.tv.data.Constants;
import com.dallelix.live.tv.utils.DownloadManager;

/** Loads the apps shown on the exit screen and downloads their APKs with progress. */
public class AppLoader {
    private static volatile AppLoader instance;

    private AppLoader() {
    }

    public static AppLoader getInstance() {
        if (instance == null) {
            synchronized (AppLoader.class) {
                if (instance == null) {
                    instance = new AppLoader();
                }
            }
        }
        return instance;
    }

    public void loadExitInfo(ExitListener listener) {
        DownloadManager.getInstance().download(Constants.APPS_CONFIG_URL, new ExitInfoCallback(this, listener));
    }

    /** Downloads url to path; listener hears onStart, the percentage, then onSuccess or onFailure. */
    public void download(String url, String path, DownloadListener listener) {
        if (listener != null) listener.onStart();
        DownloadManager.getInstance().download(url, new DownloadProgressCallback(this, listener),
                new FileDownloadCallback(this, path, listener));
    }
}
