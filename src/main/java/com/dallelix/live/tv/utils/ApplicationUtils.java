/*
 * Gives the update check its parts. Version code and file MD5 come from AppUtils and Md5Utils, and
 * checkSign compares the APK file's signatures with those of the installed package.
 */
package com.dallelix.live.tv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

/**
 * Checks of a downloaded update APK against the installed app.
 */
public class ApplicationUtils {

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    public static String getAPKMd5(String path) {
        return Md5Utils.getFileMd5(path);
    }

    /** True when the APK is signed like the installed app. */
    @SuppressWarnings("deprecation")
    public static boolean checkSign(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same signatures in the same order. An unreadable archive
            // (null info), or one without signatures, returns false.
            return archive != null && archive.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
