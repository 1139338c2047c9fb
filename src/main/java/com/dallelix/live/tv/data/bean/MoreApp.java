/*
 * Serializable settings for one button: show gates it, and channels lists the distribution
 * channels it applies to. packageName, apkUrl and md5 describe the app to launch or fetch. The
 * fixed serialVersionUID keeps serialized instances readable after fields are added. channels is
 * null until set.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The exit popup's "more apps" button: shown for the listed distribution channels, opening or downloading the app.
 */
public class MoreApp implements Serializable {
	private static final long serialVersionUID = 3470816699463863731L;
	private boolean show;
	private String title;
	private List<String> channels;
	private String packageName;
	private String apkUrl;
	private String md5;
	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<String> getChannels() {
		return channels;
	}
	public void setChannels(List<String> channels) {
		this.channels = channels;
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
