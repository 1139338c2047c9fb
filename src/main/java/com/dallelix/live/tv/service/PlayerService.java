package com.dallelix.live.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service the old main screen binds while it is visible, which keeps the process in the
 * foreground importance while video plays.
 */
public class PlayerService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
