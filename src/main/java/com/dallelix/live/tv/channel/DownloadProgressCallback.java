/*
 * Turns byte-level progress reports into a whole-number percentage for a DownloadListener.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.utils.ProgressListener;

class DownloadProgressCallback implements ProgressListener {
    final AppLoader source;
    final DownloadListener listener;

    DownloadProgressCallback(AppLoader source, DownloadListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        // Skipped when the total is zero or unknown, which avoids dividing by zero; e.g. 512 of
        // 2048 bytes gives 25.
        if (total > 0) {
            long percent = (progress * 100) / total;
            if (listener != null) listener.onProgress((int) percent);
        }
    }
}
