/*
 * Plain holder the channel banner reads: the channel's number and name, which of its sources is
 * playing out of how many, whether time shift is available, and the current and next programme
 * titles. It has no logic, and each field stays 0, false or null until set.
 */
package com.dallelix.live.tv.data.bean;


/**
 * Channel banner data: number, name, source index and count, time shift flag, and the now/next programme titles.
 */
public class ChannelEpgInfo {
	private int num;
	private String name;
	private int srcIndex;
	private int srcSize;
	private boolean ts;
	private String curPlay;
	private String nextPlay;
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSrcIndex() {
		return srcIndex;
	}
	public void setSrcIndex(int srcIndex) {
		this.srcIndex = srcIndex;
	}
	public int getSrcSize() {
		return srcSize;
	}
	public void setSrcSize(int srcSize) {
		this.srcSize = srcSize;
	}
	public boolean isTs() {
		return ts;
	}
	public void setTs(boolean ts) {
		this.ts = ts;
	}
	public String getCurPlay() {
		return curPlay;
	}
	public void setCurPlay(String curPlay) {
		this.curPlay = curPlay;
	}
	public String getNextPlay() {
		return nextPlay;
	}
	public void setNextPlay(String nextPlay) {
		this.nextPlay = nextPlay;
	}
}
