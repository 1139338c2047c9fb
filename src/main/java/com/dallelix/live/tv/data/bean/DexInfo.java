/*
 * Serializable carrier for the plug-in download details. The fixed serialVersionUID keeps
 * serialized instances readable after the class changes.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;

/**
 * The parser plug-in to download: its url, md5 and version.
 */
public class DexInfo implements Serializable {
	private static final long serialVersionUID = 2828109064761212305L;
	private String libUrl;
	private String md5;
	private int version;
	public String getLibUrl() {
		return libUrl;
	}
	public void setLibUrl(String libUrl) {
		this.libUrl = libUrl;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
