package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the TalkingData analytics SDK (not served): calls are accepted and nothing is
 * recorded or sent.
 */
public class TCAgent {
    public static boolean LOG_ON = true;

    static String appId;

    public static void init(Context context, String id, String channel) {
        appId = id;
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
