package com.dallelix.live.tv.data.bean;


/**
 * One programme of a day list. playStatus: 0 on now, 1 still to come, 2 past (catch-up), 3 booked. Times are in milliseconds.
 */
public class ProgramInfo {
	private String playTitle;
	private String showTime;
	private long playStartTm;
	private long playEndTm;
	private int playStatus;
	public String getPlayTitle() {
		return playTitle;
	}
	public void setPlayTitle(String playTitle) {
		this.playTitle = playTitle;
	}
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public long getPlayStartTm() {
		return playStartTm;
	}
	public void setPlayStartTm(long playStartTm) {
		this.playStartTm = playStartTm;
	}
	public long getPlayEndTm() {
		return playEndTm;
	}
	public void setPlayEndTm(long playEndTm) {
		this.playEndTm = playEndTm;
	}
	public int getPlayStatus() {
		return playStatus;
	}
	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}
}
