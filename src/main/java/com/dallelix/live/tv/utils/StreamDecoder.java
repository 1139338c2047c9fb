package com.dallelix.live.tv.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The step that App.decoder runs on a hidden string before AES. Its working is not part of this
 * code base and is not written here: decode always fails, which App.decoder turns into null.
 */
public class StreamDecoder {

    public void decode(InputStream in, OutputStream out) throws IOException {
        throw new IOException("stream decoding is not available");
    }
}
