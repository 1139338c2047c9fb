/*
 * Mirrors CoreService's running state on the screen side through its status broadcasts. start()
 * only registers this receiver and does not launch the service; stop() unregisters it. The
 * isStarted flag makes repeated calls of either harmless. isRunning keeps the last reported value,
 * including after stop().
 */
package com.dallelix.andserver.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dallelix.andserver.Server;

/**
 * The screen's side of the local web server: while started it follows CoreService's state.
 */
public class ServerClient extends BroadcastReceiver implements Server {

    private final Context mContext;
    private boolean isStarted;
    private boolean isRunning;

    public ServerClient(Context context) {
        this.mContext = context;
    }

    @Override
    public void start() {
        if (isStarted) return;
        IntentFilter filter = new IntentFilter(CoreService.ACTION_STATUS);
        // The RECEIVER_NOT_EXPORTED flag exists from API 33; it keeps other apps' broadcasts out,
        // which matches CoreService sending to its own package.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(this, filter);
        }
        isStarted = true;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void stop() {
        if (!isStarted) return;
        mContext.unregisterReceiver(this);
        isStarted = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as stopped.
        isRunning = intent.getBooleanExtra(CoreService.EXTRA_RUNNING, false);
    }
}
