/*
 * Serializable holder pairing a cid string with two string lists, prov and times; ConfigInfo keeps
 * a list of these in its st field, and the setters store the given lists by reference.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;
import java.util.List;

public class Broadtime implements Serializable{
	private static final long serialVersionUID = 4545196728199589481L;
	private String cid;
	private List<String> prov;
	private List<String> times;
	public String getCid() {
		return cid;
	}
	public List<String> getProv() {
		return prov;
	}
	public List<String> getTimes() {
		return times;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setProv(List<String> prov) {
		this.prov = prov;
	}
	public void setTimes(List<String> times) {
		this.times = times;
	}
}
