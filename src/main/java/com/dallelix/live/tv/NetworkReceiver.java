package com.dallelix.live.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the activity the network state on each connectivity change: 0 when there is no connected
 * network, else the connection's ConnectivityManager type plus one (1 mobile, 2 wifi, 10 ethernet).
 */
class NetworkReceiver extends BroadcastReceiver {
    final StateListener listener;

    NetworkReceiver(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        listener.onStateChanged(info != null && info.isConnected() ? info.getType() + 1 : 0);
    }
}
