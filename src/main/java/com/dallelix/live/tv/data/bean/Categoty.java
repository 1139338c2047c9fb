package com.dallelix.live.tv.data.bean;


/**
 * A channel category (table categoty). ptype -1 marks a main category; a child category holds the keyword of its main one. closed comes from categotymanager.isclosed.
 */
public class Categoty {
	private boolean isfixed;
	private boolean closed;
	private int keyword;
	private int orderno;
	private int ptype;
	private String title;
	private String image;
	public boolean isIsfixed() {
		return isfixed;
	}
	public void setIsfixed(boolean isfixed) {
		this.isfixed = isfixed;
	}
	public boolean isClosed() {
		return closed;
	}
	public void setClosed(boolean closed) {
		this.closed = closed;
	}
	public int getKeyword() {
		return keyword;
	}
	public void setKeyword(int keyword) {
		this.keyword = keyword;
	}
	public int getOrderno() {
		return orderno;
	}
	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}
	public int getPtype() {
		return ptype;
	}
	public void setPtype(int ptype) {
		this.ptype = ptype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
