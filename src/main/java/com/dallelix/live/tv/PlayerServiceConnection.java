package com.dallelix.live.tv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Records whether the player service is bound, so onStop unbinds it only then.
 */
class PlayerServiceConnection implements ServiceConnection {

    final MainActivity activity;

    PlayerServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
