package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Umeng's page and event statistics (the SDK is not served): calls are accepted and
 * nothing is recorded or sent.
 */
public class MobclickAgent {
    static long sessionContinueMillis = 30000L;

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }
}
