/*
 * Bean for one row of shopchannels, which DBManager fills by column name: the integer id, the
 * stream url to play, an image url and a sale page url.
 */
package com.dallelix.live.tv.data.bean;


/**
 * A shop channel (table shopchannels), reached from a channel url gwpd://<id>.
 */
public class ShopChannel {
	private int id;
	private String streamUrl;
	private String imgUrl;
	private String saleUrl;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStreamUrl() {
		return streamUrl;
	}
	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getSaleUrl() {
		return saleUrl;
	}
	public void setSaleUrl(String saleUrl) {
		this.saleUrl = saleUrl;
	}
}
