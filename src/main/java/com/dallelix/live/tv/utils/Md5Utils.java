package com.dallelix.live.tv.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * True when the file at path exists and its MD5 (hex) equals md5, ignoring case.
	 */
	public static boolean verify(String path, String md5) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5)) {
			return false;
		}
		return md5.equalsIgnoreCase(getFileMd5(path));
	}

	/** The file's MD5 as lower-case hex, or null when it cannot be read. */
	public static String getFileMd5(String path) {
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}
}
