package com.dallelix.live.tv.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/** The app's private directory of that name beside files/ ("files" is files/ itself). */
	public static File getDir(Context context, String name) {
		File dir = new File(context.getFilesDir().getParentFile(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** Where the downloaded parser plug-in of that name is kept. */
	public static String getDexPath(Context context, String name) {
		return new File(getDir(context, "files"), name).getAbsolutePath();
	}

	/** Copies the stream into the file and closes the stream; false when it fails. */
	public static boolean writeFile(File file, InputStream in) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			LogUtil.d("writeFile " + file + ": " + e.getMessage());
			return false;
		}
	}
}
