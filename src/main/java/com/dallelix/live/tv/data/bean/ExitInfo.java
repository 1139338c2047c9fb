/*
 * Holds the exit popup's tiles. Each AppInfo carries what the tile shows (title, icon url) and
 * what opening or fetching the app needs (package name, apk url, md5). apps stays null until set,
 * so readers must handle null as well as an empty list.
 */
package com.dallelix.live.tv.data.bean;

import java.util.List;

/**
 * The apps shown on the exit popup.
 */
public class ExitInfo {
	private List<AppInfo> apps;
	public List<AppInfo> getApps() {
		return apps;
	}
	public void setApps(List<AppInfo> apps) {
		this.apps = apps;
	}

	/** One app tile: title, icon url, package, apk url and md5. */
	public static class AppInfo {
		private String title;
		private String icon;
		private String packageName;
		private String apkUrl;
		private String md5;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getPackageName() {
			return packageName;
		}
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		public String getApkUrl() {
			return apkUrl;
		}
		public void setApkUrl(String apkUrl) {
			this.apkUrl = apkUrl;
		}
		public String getMd5() {
			return md5;
		}
		public void setMd5(String md5) {
			this.md5 = md5;
		}
	}
}
