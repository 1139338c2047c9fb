/*
 * Adds each chunk's size to read and calls the interceptor's listener after every read.
 */
package com.dallelix.live.tv.utils;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/** Counts the bytes read through it and reports them to the listener. */
class ProgressSource extends ForwardingSource {
	final ProgressResponseBody owner;
	long read;

	ProgressSource(ProgressResponseBody owner, Source delegate) {
		super(delegate);
		this.owner = owner;
	}

	@Override
	public long read(Buffer sink, long byteCount) throws IOException {
		long n = super.read(sink, byteCount);
		if (n != -1) {
			read += n;
		}
		// For a 1000-byte body read as 600 bytes, then 400, then -1, the listener receives
		// (600,1000,false), (1000,1000,false) and (1000,1000,true).
		if (owner.owner.listener != null) {
			owner.owner.listener.onProgress(read, owner.contentLength(), n == -1);
		}
		return n;
	}
}
