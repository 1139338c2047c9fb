/*
 * Writes messages at error level to the Android log, but only while the static debug flag is true.
 */
package com.dallelix.live.tv.utils;

import android.util.Log;

public class LogUtils {

	public static boolean debug = false;

	public static void log(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}

}
