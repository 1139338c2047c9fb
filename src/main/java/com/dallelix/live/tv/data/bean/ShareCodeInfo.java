package com.dallelix.live.tv.data.bean;

import java.io.Serializable;

/**
 * The category opened by a share code: the category keyword (id) and its code.
 */
public class ShareCodeInfo implements Serializable {
	private static final long serialVersionUID = 5843286824976896051L;
	private int id;
	private int code;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
