/*
 * Callbacks through which a download reports its start, percentage progress, failure and success.
 */
package com.dallelix.live.tv.channel;

public interface DownloadListener {

    public void onStart();

    public void onProgress(int progress);

    public void onFailure();

    public void onSuccess();
}
