package com.dallelix.live.tv.data.bean;

import java.io.Serializable;

/**
 * A notice from the config, shown once per id.
 */
public class MsgInfo implements Serializable {
	private static final long serialVersionUID = 2371760346361840196L;
	private String id;
	private String text;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
