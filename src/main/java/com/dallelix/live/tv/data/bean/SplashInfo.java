/*
 * show decides whether a splash appears at all, showType picks imgUrl or videoUrl, and showTm
 * drives the count-down. The class is Serializable with a fixed serialVersionUID, so an instance
 * can be stored or passed between components.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;

/**
 * The splash ad: showType 1 image, 2 video; showTm is the count-down in seconds.
 */
public class SplashInfo implements Serializable {
	private static final long serialVersionUID = 3908101917966875417L;
	private boolean show;
	private int showType;
	private String imgUrl;
	private String videoUrl;
	private int showTm;
	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public int getShowTm() {
		return showTm;
	}
	public void setShowTm(int showTm) {
		this.showTm = showTm;
	}
}
