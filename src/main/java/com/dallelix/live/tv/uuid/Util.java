package com.dallelix.live.tv.uuid;

import android.content.Context;
import android.content.res.Configuration;

import com.dallelix.live.tv.App;
import com.dallelix.live.tv.utils.AppUtils;

/**
 * Device and version facts of the older layer.
 */
public class Util {

    /** A large screen (TV box, tablet), where custom channels are offered. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getCurrentVersion() {
        return AppUtils.getVersionName(App.getInstance());
    }

    public static int getCurrentVersionCode() {
        return AppUtils.getVersionCode(App.getInstance());
    }
}
