/*
 * Tests whether external storage is writable by ensuring the configured download directory exists,
 * creating it if absent, then writing a 15-byte probe file there and deleting it again.
 */
package com.ant.downloader;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *
 * @description SD卡可用检测
 */
public class StorageChecker
{

	public static boolean isSdCardWritable() {
		boolean ret = false;
		String path = Environment.getExternalStorageDirectory().toString()
				+ DownloadConfig.getInstance().getDownloadDir();
		File fd = new File(path);
		if (fd.isDirectory() || fd.mkdirs()) {
			File f = new File(path, "dbmt.txt");
			try {
				if (f.exists()) {
					f.delete();
				}
				// A leftover probe is removed first so createNewFile can succeed; the result
				// becomes true only after the write and close finish, and an IOException is logged
				// and leaves it false.
				if (f.createNewFile()) {
					OutputStream fout = new FileOutputStream(f);
					byte[] buffer = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
							'i', '!', '@', '#', '$', '%', '^' };
					fout.write(buffer);
					fout.flush();
					fout.close();
					Log.d("test",
							"SDPermission: f's length "
									+ f.length());
					f.delete();
					Log.d("test",
							"SDPermission: it has the permission to write");
					ret = true;
				}
			} catch (FileNotFoundException fe) {
				Log.d("test", "SDPermission: fileNotFoundException");
			} catch (IOException ie) {
				Log.d("test", "SDPermission: IOException");
			}
		}
		return ret;
	}
}
