package com.dallelix.live.tv.data.bean;


/**
 * A day of the programme guide: date is the day asked of the parser (yyyy-MM-dd), week its label.
 */
public class Mdate {
	private String date;
	private String week;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
}
