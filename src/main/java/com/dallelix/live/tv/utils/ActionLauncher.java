package com.dallelix.live.tv.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.io.File;

/**
 * The old main screen's links to the outside: the downloaded update APK, the popup ad's target and
 * the device line of the settings dialog.
 */
public class ActionLauncher {

    /** Where UpdateItemInfo downloads the new APK ("live.apk"). */
    public static String getDownloadPath(Context context) {
        return context.getDir("apk", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static boolean hasLocalApk(Context context) {
        return new File(getDownloadPath(context), "live.apk").isFile();
    }

    /**
     * True when a downloaded APK of this package is newer than the installed version; the screen
     * then offers to install it before anything plays.
     */
    public static boolean checkPendingApk(Context context, Handler handler) {
        if (!hasLocalApk(context)) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
                getDownloadPath(context) + "/live.apk", 0);
        return info != null && context.getPackageName().equals(info.packageName)
                && info.versionCode > AppUtils.getVersionCode(context);
    }

    /** Opens a web address of an ad; from names the place that opened it. */
    public static void openUrl(Context context, String url, String from) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the page of an ad action type; type "12" is the pushed picture. from and accessPoint
     * tell where it was opened.
     */
    public static void openAction(Context context, String type, boolean newTask, String from, String accessPoint) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file://"
                + context.getDir("image", Context.MODE_PRIVATE).getAbsolutePath()));
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("accessPoint", accessPoint);
        start(context, intent);
    }

    public static CharSequence getDeviceInfo(Context context) {
        return Build.MODEL + "  MAC " + IpUtils.getMacAddress(0);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.log("ActionLauncher", "no activity for " + intent);
        }
    }
}
