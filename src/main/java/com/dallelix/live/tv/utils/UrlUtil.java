package com.dallelix.live.tv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Source url helpers of the old main screen.
 */
public class UrlUtil {

    /**
     * The form under which a source is stored as a channel's last source: without the "ha_"
     * (hardware decoding) prefix.
     */
    public static String normalize(String url) {
        if (url != null && url.toLowerCase().startsWith("ha_")) {
            return url.substring("ha_".length());
        }
        return url;
    }

    /**
     * The device serial that some sources want as "sn", or the Android id where the serial is
     * hidden.
     */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber(Context context) {
        String serial = Build.SERIAL;
        if (serial == null || Build.UNKNOWN.equals(serial)) {
            serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return serial;
    }
}
