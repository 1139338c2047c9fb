/*
 * Serializable filter description held by ConfigInfo: flat lists of channel ids, ctype integers
 * and province strings, plus a list of HideChannel entries that each carry their own id, ctype
 * list and province list. The class only stores these lists and applies no filtering itself.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;
import java.util.List;

public class HideCategoty implements Serializable{
	private static final long serialVersionUID = -8554290480958595915L;
	private List<String> channelId;
	private List<HideChannel> channels;
	private List<Integer> ctype;
	private List<String> province;
	public List<String> getChannelId() {
		return channelId;
	}
	public List<HideChannel> getChannels() {
		return channels;
	}
	public List<Integer> getCtype() {
		return ctype;
	}
	public List<String> getProvince() {
		return province;
	}
	public void setChannelId(List<String> channelId) {
		this.channelId = channelId;
	}
	public void setChannels(List<HideChannel> channels) {
		this.channels = channels;
	}
	public void setCtype(List<Integer> ctype) {
		this.ctype = ctype;
	}
	public void setProvince(List<String> province) {
		this.province = province;
	}

	/**
	 * As a non-static inner class, each HideChannel holds a reference to its enclosing
	 * HideCategoty, so creating one needs an outer instance, and serializing one also writes that
	 * outer object.
	 */
	public class HideChannel implements Serializable{

		private static final long serialVersionUID = 9109773110614196963L;
		private List<Integer> ctype;
		private String id;
		private List<String> province;
		public List<Integer> getCtype() {
			return ctype;
		}
		public String getId() {
			return id;
		}
		public List<String> getProvince() {
			return province;
		}
		public void setCtype(List<Integer> ctype) {
			this.ctype = ctype;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setProvince(List<String> province) {
			this.province = province;
		}

	}
	
}
