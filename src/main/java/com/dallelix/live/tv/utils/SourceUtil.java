/*
 * Loads libsource.so from the app's private "libs" directory the first time the class is used,
 * which requires App.getInstance() to be set by then, and then exposes its native methods.
 */
package com.dallelix.live.tv.utils;

import android.content.Context;

import com.dallelix.live.tv.App;

import java.io.File;

public class SourceUtil {

	static {
		File dir=App.getInstance().getDir("libs",Context.MODE_PRIVATE);
		System.load(dir.getAbsolutePath() + File.separator +"libsource.so");
	}
	
	public native  static String getUrl(String url);
	
	 /**
     * Implemented in libsource.so
     */
    public static native void loadLib(Context context);
	
}
