/*
 * Serves one accepted HTTP connection on its own thread. It handles requests one after another
 * until the core stops or the connection closes, then shuts the connection down.
 */
package com.dallelix.andserver;

import java.io.IOException;

import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpService;

public class HandleRequestThread extends Thread {

    private final HttpService mHttpService;
    private final HttpServerConnection mConnection;
    private CoreThread mCore;

    public HandleRequestThread(CoreThread core, HttpService httpService, HttpServerConnection connection) {
        this.mCore = core;
        this.mHttpService = httpService;
        this.mConnection = connection;
    }

    @Override
    public void run() {
        try {
            // Each pass handles one request with a fresh context, so per-request attributes don't
            // carry over, and a keep-alive connection stays in the loop.
            while (mCore.isRunning() && mConnection.isOpen()) {
                mHttpService.handleRequest(mConnection, new BasicHttpContext());
            }
        } catch (Exception e) {
        } finally {
            // Runs on every exit path, including after an exception from handleRequest, so the
            // connection is released.
            try {
                mConnection.shutdown();
            } catch (IOException ignored) {
            }
        }
    }

}
