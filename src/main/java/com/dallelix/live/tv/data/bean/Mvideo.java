package com.dallelix.live.tv.data.bean;


/**
 * A looped video channel (ct 1 or 2): the url to play, the url handed to the parser, and where to resume. firstPlay is true when no earlier position was recorded for the channel.
 */
public class Mvideo {
	private String playUrl;
	private String indexUrl;
	private int position;
	private boolean firstPlay;
	private String chanelId;
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public String getIndexUrl() {
		return indexUrl;
	}
	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public boolean isFirstPlay() {
		return firstPlay;
	}
	public void setFirstPlay(boolean firstPlay) {
		this.firstPlay = firstPlay;
	}
	public String getChanelId() {
		return chanelId;
	}
	public void setChanelId(String chanelId) {
		this.chanelId = chanelId;
	}
}
