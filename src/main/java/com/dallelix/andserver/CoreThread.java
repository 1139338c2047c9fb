/*
 * Runs the HTTP side of the local server on its own thread: run() turns the path-to-handler map
 * into an HttpService, binds a ServerSocket and loops on accept(), giving each accepted connection
 * to a HandleRequestThread. The caller's thread and the server thread share the volatile isRunning
 * and isShutdown flags. shutdown() sets both and closes the socket, which unblocks the pending
 * accept() with an IOException. The listener hears onStarted once the bind succeeds, onError only
 * for failures that shutdown did not cause, and onStopped whenever the loop ends.
 */
package com.dallelix.andserver;

import com.dallelix.andserver.assets.StaticRoute;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ImmutableHttpProcessor;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

/**
 * Accepts connections on the port and serves each on its own HandleRequestThread, routing requests
 * by path to the registered handlers.
 */
public class CoreThread extends Thread {

    private final InetAddress mAddress;
    private final int mPort;
    private final int mTimeout;
    private final Map<String, RequestHandler> mHandlers;
    private final Server.Listener mListener;

    private ServerSocket mServerSocket;
    /**
     * Written by both shutdown() on the caller's thread and run() on the server thread, hence
     * volatile.
     */
    private volatile boolean isRunning;
    /**
     * Set only by shutdown(); run() reads it to tell a requested stop from a real failure.
     */
    private volatile boolean isShutdown;

    /**
     * @param address the local address to bind, null for any local address.
     */
    public CoreThread(InetAddress address, int port, int timeout, Map<String, RequestHandler> handlers, Server.Listener listener) {
        this.mAddress = address;
        this.mPort = port;
        this.mTimeout = timeout;
        this.mHandlers = handlers;
        this.mListener = listener;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void shutdown() {
        isShutdown = true;
        isRunning = false;
        try {
            // Closing the socket is what breaks a blocked accept() in run(); clearing isRunning
            // alone would wait for the next client.
            if (mServerSocket != null) mServerSocket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        UriHttpRequestHandlerMapper mapper = new UriHttpRequestHandlerMapper();
        for (Map.Entry<String, RequestHandler> entry : mHandlers.entrySet()) {
            // Each key passes through StaticRoute.withLeadingSlash before registration, and each
            // RequestHandler is adapted to the HttpRequestHandler interface by a method reference.
            mapper.register(StaticRoute.withLeadingSlash(entry.getKey()), entry.getValue()::handle);
        }
        // Every response gets the Date header, a Server header of "AndServer", Content-Length or
        // chunked Transfer-Encoding from its entity, and a Connection header; the reuse strategy
        // decides keep-alive.
        HttpService httpService = new HttpService(new ImmutableHttpProcessor(new ResponseDate(), new ResponseServer("AndServer"),
                new ResponseContent(), new ResponseConnControl()), DefaultConnectionReuseStrategy.INSTANCE,
                DefaultHttpResponseFactory.INSTANCE, mapper);
        try {
            mServerSocket = new ServerSocket();
            // Reuse lets a restarted server bind the same port while old connections are still in
            // TIME_WAIT.
            mServerSocket.setReuseAddress(true);
            mServerSocket.bind(new InetSocketAddress(mAddress, mPort));
            // If shutdown() ran before the bind finished, the loop never starts and the finally
            // block closes the new socket.
            isRunning = !isShutdown;
            if (mListener != null) mListener.onStarted();
            while (isRunning) {
                Socket socket = mServerSocket.accept();
                // A client read blocks at most mTimeout milliseconds, so an idle connection cannot
                // hold its thread forever.
                socket.setSoTimeout(mTimeout);
                // The connection uses an 8 KiB I/O buffer.
                DefaultBHttpServerConnection connection = new DefaultBHttpServerConnection(8 * 1024);
                connection.bind(socket);
                new HandleRequestThread(this, httpService, connection).start();
            }
        } catch (IOException e) {
            // After shutdown() the IOException from the closed socket is expected, so it is not
            // reported.
            if (!isShutdown && mListener != null) mListener.onError(e);
        } finally {
            // onStopped is called after every exit from the try, including a failed bind, which
            // ends with onStopped without any onStarted.
            isRunning = false;
            try {
                if (mServerSocket != null) mServerSocket.close();
            } catch (IOException ignored) {
            }
            if (mListener != null) mListener.onStopped();
        }
    }

}
