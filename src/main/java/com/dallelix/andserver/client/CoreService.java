package com.dallelix.andserver.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dallelix.andserver.CoreThread;
import com.dallelix.andserver.RequestHandler;
import com.dallelix.andserver.Server;
import com.dallelix.andserver.assets.StaticAssetRoute;
import com.dallelix.andserver.handler.ChannelRequestHandler;
import com.dallelix.andserver.handler.KeyRequestHandler;
import com.dallelix.live.tv.data.Constants;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the local web server while the service lives: the page from assets/web, "/channels" for a
 * custom channel list and "/key" for the remote. It tells ServerClient of its state by broadcast.
 */
public class CoreService extends Service implements Server.Listener {

    public static final String ACTION_STATUS = "com.dallelix.andserver.STATUS";
    public static final String EXTRA_RUNNING = "running";

    /** The local address the server binds; null binds any local address, so phones can reach it. */
    static InetAddress bindAddress;

    private CoreThread mCoreThread;

    /**
     * @return the port for the package: 8019 for the live.tv package, 8039 for aishi, 8029 else.
     */
    public static int getPort(Context context) {
        String packageName = context.getPackageName();
        if (Constants.PKG_NAME_FCZB.equals(packageName)) return Constants.SERVER_PORT;
        if (Constants.PKG_NAME_AISHI.equals(packageName)) return Constants.SERVER_PORT_AISHI;
        return Constants.SERVER_PORT_GQDS;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Map<String, RequestHandler> handlers = new HashMap<>();
        new StaticAssetRoute(getAssets(), "web").register(handlers);
        handlers.put("channels", new ChannelRequestHandler(this));
        handlers.put("key", new KeyRequestHandler(this));
        mCoreThread = new CoreThread(bindAddress, getPort(this), 10 * 1000, handlers, this);
        mCoreThread.start();
    }

    @Override
    public void onDestroy() {
        mCoreThread.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStarted() {
        sendStatus(true);
    }

    @Override
    public void onStopped() {
        sendStatus(false);
    }

    @Override
    public void onError(Exception e) {
        Log.e("CoreService", "server failed", e);
    }

    private void sendStatus(boolean running) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_RUNNING, running);
        sendBroadcast(intent);
    }
}
