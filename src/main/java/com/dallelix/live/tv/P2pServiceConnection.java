/*
 * Keeps the static MainActivity.p2pService in step with the binding. It is set when the service
 * connects and cleared when it disconnects.
 */
package com.dallelix.live.tv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortavik.sdk.ICibnp2pService;

/**
 * Publishes the bound P2P service in MainActivity.p2pService for the url resolvers.
 */
class P2pServiceConnection implements ServiceConnection {

    final MainActivity activity;

    P2pServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder in the service's AIDL interface.
        MainActivity.p2pService = ICibnp2pService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field lets the url resolvers see that the service has gone.
        MainActivity.p2pService = null;
    }
}
