/*
 * Passes content type and length through from the wrapped body and routes reading through a
 * ProgressSource, which finds the listener via owner.
 */
package com.dallelix.live.tv.utils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/** A response body that tells the interceptor's listener how many bytes have been read. */
class ProgressResponseBody extends ResponseBody {
	final ProgressInterceptor owner;
	final ResponseBody body;
	private BufferedSource source;

	ProgressResponseBody(ProgressInterceptor owner, ResponseBody body) {
		this.owner = owner;
		this.body = body;
	}

	@Override
	public MediaType contentType() {
		return body.contentType();
	}

	@Override
	public long contentLength() {
		return body.contentLength();
	}

	@Override
	public BufferedSource source() {
		// The source is built once and cached, so all reads share one ProgressSource and its byte
		// count keeps adding up.
		if (source == null) {
			source = Okio.buffer(new ProgressSource(this, body.source()));
		}
		return source;
	}
}
