/*
 * Reads facts about the installed package from PackageManager and hands an APK file to the system
 * installer. getVersionCode falls back to 0 when the package lookup fails, while getVersionName
 * and getMetaData fall back to "", so callers never see NameNotFoundException. openFile simply
 * forwards to installApk.
 */
package com.dallelix.live.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtils {

	/** The application's manifest meta-data value for key, or "" when there is none. */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				// String.valueOf turns a non-string meta-data value, such as an integer, into its
				// text.
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With 0, any downloaded APK with a positive versionCode counts as newer in
			// ActionLauncher.checkPendingApk.
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Opens the package installer on the apk at path. */
	public static void installApk(Context context, String path) {
		File file = new File(path);
		// A missing file opens nothing and reports nothing to the caller.
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// No try/catch here, so ActivityNotFoundException reaches the caller if no installer
		// handles the intent.
		context.startActivity(intent);
	}

	/** Opens a downloaded file; the files this app downloads are apks, so this installs it. */
	public static void openFile(Context context, String path) {
		installApk(context, path);
	}
}
