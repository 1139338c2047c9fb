/*
 * Serves one fixed asset path per instance. It reads the whole file through AssetLoader into
 * memory, answers 404 when the loader returns null, and otherwise answers 200. The content type is
 * guessed from the file name, with application/octet-stream as the fallback.
 */
package com.dallelix.andserver.handler;

import com.dallelix.andserver.RequestHandler;
import com.dallelix.andserver.loader.AssetLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.protocol.HttpContext;

/**
 * Answers with one asset file, typed by its name.
 */
public class AssetRequestHandler implements RequestHandler {

    private final AssetLoader mAssetLoader;
    private final String mFilePath;

    public AssetRequestHandler(AssetLoader assetLoader, String filePath) {
        this.mAssetLoader = assetLoader;
        this.mFilePath = filePath;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        // AssetLoader turns any open failure into null, so a missing file and an unreadable one
        // both give 404.
        InputStream stream = mAssetLoader.getInputStream(mFilePath);
        if (stream == null) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        // Buffering the whole file gives the entity a known length, so ResponseContent can send
        // Content-Length.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        try {
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even if a read throws; that IOException then leaves handle() to
            // the HttpService.
            stream.close();
        }
        // For example, "web/index.html" maps to "text/html", which is sent as "text/html;
        // charset=UTF-8". An extension the JDK's name map does not know yields null.
        String mimeType = URLConnection.guessContentTypeFromName(mFilePath);
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(new ByteArrayEntity(bytes.toByteArray(), mimeType == null ? ContentType.APPLICATION_OCTET_STREAM
                : ContentType.create(mimeType, "UTF-8")));
    }

}
