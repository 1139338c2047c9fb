package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's page and event statistics (the SDK is not served): calls are accepted and
 * nothing is sent; only events with a value are kept in memory (valueEvents).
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

    /** Events with a value (such as a watch time) are kept here, oldest first: {eventId, values, value}. */
    public static final List<Object[]> valueEvents = new ArrayList<>();

    public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
        valueEvents.add(new Object[]{eventId, values, value});
    }
}
