/*
 * Starts SplashActivity in a new task when a broadcast arrives and the stored sk_bootstart
 * preference is true.
 */
package com.dallelix.live.tv;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.utils.PrefsUtils;

/**
 * 开机启动广播.
 * <p>
 * 启动应用
 */
public class BootReceiver extends BroadcastReceiver {

    public boolean started = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("BootReceiver onReceive getAction=" + intent.getAction());
        // The preference defaults to false, so boot start stays off until it is stored as true.
        if (!started && PrefsUtils.getInstance().getBoolean("sk_bootstart", false)) {
            try {
                Intent intentMy = new Intent();
                intentMy.setClass(context, SplashActivity.class);
                // A new-task flag is required to start an activity from a receiver's non-activity
                // context.
                intentMy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMy);
                // Set only after a successful start; ActivityNotFoundException leaves it false, so
                // a later broadcast can retry.
                started = true;
            } catch (ActivityNotFoundException e) {
            }
        }
    }

}
