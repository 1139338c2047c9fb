package com.dallelix.live.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dallelix.live.tv.data.Constants;

/**
 * Passes a key from the phone's remote ("next", "prev" or a channel number, extra "keyWord") to the
 * live screen as an OPEN_CHANNEL_BY_KEY broadcast. Started without a key, it waits for one.
 */
public class KeyEventService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String keyWord = intent != null ? intent.getStringExtra("keyWord") : null;
        if (!TextUtils.isEmpty(keyWord)) {
            Intent keyIntent = new Intent(Constants.ACTION_OPEN_CHANNEL_BY_KEY);
            keyIntent.setPackage(getPackageName());
            keyIntent.putExtra("keyWord", keyWord);
            sendBroadcast(keyIntent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
