/*
 * Serializable pair of strings, qr and wxcode, stored for ConfigInfo's wechat field.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;

public class ConfigWechat implements Serializable{
	private static final long serialVersionUID = 7274766476589714706L;
	private String qr;
	private String wxcode;
	public String getQr() {
		return qr;
	}
	public String getWxcode() {
		return wxcode;
	}
	public void setQr(String qr) {
		this.qr = qr;
	}
	public void setWxcode(String wxcode) {
		this.wxcode = wxcode;
	}

}
