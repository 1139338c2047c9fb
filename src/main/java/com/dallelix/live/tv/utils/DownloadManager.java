package com.dallelix.live.tv.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET requests on one shared okhttp client; the result goes to the caller's Callback on okhttp's
 * thread.
 */
public class DownloadManager {
	private static volatile DownloadManager instance;
	final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS).build();

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	public Call download(String url, Callback callback) {
		return enqueue(client, url, callback);
	}

	/** Like download(url, callback), and reports the bytes read to listener as the body is read. */
	public Call download(String url, ProgressListener listener, Callback callback) {
		OkHttpClient progressClient = client.newBuilder()
				.addNetworkInterceptor(new ProgressInterceptor(this, listener)).build();
		return enqueue(progressClient, url, callback);
	}

	private Call enqueue(OkHttpClient okHttpClient, String url, Callback callback) {
		Call call = okHttpClient.newCall(new Request.Builder().url(url).build());
		call.enqueue(callback);
		return call;
	}
}
