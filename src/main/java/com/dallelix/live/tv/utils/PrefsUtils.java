/*
 * A lazily created singleton that reads and writes typed values in one preferences file. Each call
 * fetches the SharedPreferences from App.appContext, so that context must be set before the first
 * call.
 */
package com.dallelix.live.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallelix.live.tv.App;

/**
 * The live app's settings, in the private preferences file "live_prefs" of App.appContext.
 */
public class PrefsUtils {
	public static final String PREFS_NAME = "live_prefs";
	private static volatile PrefsUtils instance;

	private PrefsUtils() {
	}

	/**
	 * Double-checked locking: volatile makes other threads see the fully built instance.
	 */
	public static PrefsUtils getInstance() {
		if (instance == null) {
			synchronized (PrefsUtils.class) {
				if (instance == null) {
					instance = new PrefsUtils();
				}
			}
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return App.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		// apply() updates memory at once and writes to disk in the background, so a following get
		// sees the value straight away.
		prefs().edit().putString(key, value).apply();
	}

	public void put(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public void put(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}
}
