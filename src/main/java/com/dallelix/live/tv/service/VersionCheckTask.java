package com.dallelix.live.tv.service;

import android.content.Context;
import android.content.Intent;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.utils.ActionLauncher;
import com.dallelix.live.tv.utils.SPStorageUtil;

import java.util.TimerTask;

/**
 * The periodic version check: stores its time and, when a downloaded APK is newer than the
 * installed app, announces it with UPDATE_APP (filePath, msg) for the screen to offer.
 */
public class VersionCheckTask extends TimerTask {

    private final Context context;

    public VersionCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new SPStorageUtil(context).saveUploadChannelTime(System.currentTimeMillis());
        if (ActionLauncher.checkPendingApk(context, null)) {
            Intent intent = new Intent("UPDATE_APP");
            intent.setPackage(context.getPackageName());
            intent.putExtra("filePath", ActionLauncher.getDownloadPath(context) + "/live.apk");
            intent.putExtra("msg", context.getString(R.string.main_update_ready));
            context.sendBroadcast(intent);
        }
    }
}
