/*
 * Serializable channel record whose fields start non-null: strings empty, ctype, orderno and num
 * at -1, both url lists as empty ArrayLists and urlIndex at 0. Channels sort by orderno through
 * compareTo, and ChannelViewPresenter reads title and num for display and hands the channel to
 * ChannelManager for its program guide.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Channel implements Serializable, Comparable<Channel> {
	private static final long serialVersionUID = -2064320463929370643L;
	private String id = "";
	private String epg_id = "";
	private String title = "";
	private String province = "";
	private int ctype = -1;
	private int orderno = -1;
	private int num = -1;
	private String ct = "";
	/**
	 * urls and syurls start empty, but their setters replace the list reference wholesale, so
	 * passing null makes the matching getter return null.
	 */
	private List<String> urls = new ArrayList<String>();
	private List<String> syurls = new ArrayList<String>();
	/**
	 * urlIndex is a plain int; nothing here ties it to the size of urls, so callers must keep it
	 * within that list.
	 */
	private int urlIndex = 0;

	/**
	 * Orders ascending by orderno using subtraction: orderno 3 against 7 gives -4, so the first
	 * sorts earlier; equal ordernos give 0 whatever the other fields hold.
	 */
	@Override
	public int compareTo(Channel channel) {
		return this.orderno - channel.getOrderno();
	}

	public String getCt() {
		return ct;
	}

	public int getCtype() {
		return ctype;
	}

	public String getEpg_id() {
		return epg_id;
	}

	public String getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public int getOrderno() {
		return orderno;
	}

	public String getProvince() {
		return province;
	}

	public List<String> getSyurls() {
		return syurls;
	}

	public String getTitle() {
		return title;
	}

	public int getUrlIndex() {
		return urlIndex;
	}

	public List<String> getUrls() {
		return urls;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public void setEpg_id(String epg_id) {
		this.epg_id = epg_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSyurls(List<String> syurls) {
		this.syurls = syurls;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrlIndex(int urlIndex) {
		this.urlIndex = urlIndex;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
}
