/*
 * A network interceptor added by DownloadManager.download when a listener is given. It lets the
 * request proceed unchanged and swaps the response body for a ProgressResponseBody, which reaches
 * the listener through this object.
 */
package com.dallelix.live.tv.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Wraps each response body so that reading it reports progress. */
class ProgressInterceptor implements Interceptor {
	final DownloadManager owner;
	final ProgressListener listener;

	ProgressInterceptor(DownloadManager owner, ProgressListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		return response.newBuilder().body(new ProgressResponseBody(this, response.body())).build();
	}
}
