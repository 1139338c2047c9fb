/*
 * Response model for the online-user list: onoff switches the list on, and data holds one UserInfo
 * per allowed device. A device can be matched by its ethernet or Wi-Fi MAC. startTime and endTime
 * are plain strings, so their format is fixed only by whatever parses them.
 */
package com.dallelix.live.tv.data.bean;

import java.util.List;

/**
 * Online-user list: when onoff is set, the devices (by MAC) and the time window in which each may watch.
 */
public class OverseasUserInfo {
	private boolean onoff;
	private List<UserInfo> data;
	public boolean isOnoff() {
		return onoff;
	}
	public void setOnoff(boolean onoff) {
		this.onoff = onoff;
	}
	public List<UserInfo> getData() {
		return data;
	}
	public void setData(List<UserInfo> data) {
		this.data = data;
	}

	public static class UserInfo {
		private String ethMac;
		private String wifiMac;
		private String startTime;
		private String endTime;
		public String getEthMac() {
			return ethMac;
		}
		public void setEthMac(String ethMac) {
			this.ethMac = ethMac;
		}
		public String getWifiMac() {
			return wifiMac;
		}
		public void setWifiMac(String wifiMac) {
			this.wifiMac = wifiMac;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}
}
