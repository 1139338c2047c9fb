/*
 * verCode and minVer carry integer version numbers from the config. md5 checks the apk fetched
 * from apkUrl, and installUrl is set locally once the file is on disk. title and desc hold the
 * dialog text, with one desc entry per line. The fixed serialVersionUID keeps serialized instances
 * readable.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An app update from the config: versions, apk url and md5, and the local file once downloaded (installUrl).
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 3484821887404022554L;
	private int verCode;
	private int minVer;
	private String md5;
	private String apkUrl;
	private String installUrl;
	private String title;
	private List<String> desc;
	public int getVerCode() {
		return verCode;
	}
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
	public int getMinVer() {
		return minVer;
	}
	public void setMinVer(int minVer) {
		this.minVer = minVer;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getInstallUrl() {
		return installUrl;
	}
	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<String> getDesc() {
		return desc;
	}
	public void setDesc(List<String> desc) {
		this.desc = desc;
	}
}
