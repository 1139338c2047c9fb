/*
 * Debug logging that stays silent until setEnabled(true) is called, then writes under one tag.
 */
package com.dalsaria.update.util;

import android.util.Log;

public class LogUtil {
    private static boolean enabled = false;

    public static void log(String log) {
        if (enabled) {
            Log.e("dbUpdate", log);
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }
}
