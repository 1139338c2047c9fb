package com.dallelix.live.tv.utils;

/**
 * Progress of a download: bytes read so far, the total (-1 when unknown), and whether it is done.
 */
public interface ProgressListener {
	void onProgress(long progress, long total, boolean done);
}
