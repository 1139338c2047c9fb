package com.dallelix.live.tv.data.bean;


/**
 * A booked programme (table appointment): channel id and name, the shown time and the start time in milliseconds.
 */
public class AppointmentInfo {
	private String id;
	private String name;
	private String showTime;
	private long startTime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
