package com.dallelix.live.tv.utils;

/**
 * One-argument logging for the live screens, under a fixed tag, through LogUtils (so its debug
 * switch applies here too).
 */
public class LogUtil extends LogUtils {

	static final String TAG = "LiveTv";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void debug(String msg) {
		log(TAG, msg);
	}

	public static void d(String msg) {
		log(TAG, msg);
	}
}
