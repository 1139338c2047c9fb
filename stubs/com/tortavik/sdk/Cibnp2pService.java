package com.tortavik.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the P2P SDK's service (not the SDK): a plain Service whose binder is the app's own
 * P2pServiceImpl, which keeps the P2P config handed to it in p2pConf.
 */
public class Cibnp2pService extends Service {
    String p2pConf;

    @Override
    public IBinder onBind(Intent intent) {
        return new P2pServiceImpl(this);
    }
}
