/*
 * Serializable configuration root that aggregates channel start settings, nested info beans,
 * contact strings, boolean switches and lists of update entries and Broadtime records. It only
 * stores values through getters and setters and holds no logic, so every field stays null or false
 * until set. Nested types such as DexInfo, RecApp, MoreApp, HideCategoty, ConfigWechat,
 * SplashInfo, MsgInfo, ShareCodeInfo and RewardInfo are reached through their getters.
 */
package com.dallelix.live.tv.data.bean;

import java.io.Serializable;
import java.util.List;

public class ConfigInfo implements Serializable{
	private static final long serialVersionUID = 4155903911513219593L;
	private String startChannel;
	private DexInfo dexInfo;
	/**
	 * The field is named recApp2 while its accessors are getRecApp and setRecApp, so default Java
	 * serialization stores it under recApp2, whereas bean-style tooling that goes through
	 * accessors sees recApp.
	 */
	private RecApp recApp2;
	private MoreApp moreAPP;
	private HideCategoty hideCategoty;
	private ConfigWechat wechat;
	private String qq;
	private String phoneqr;
	private String webqr;
	private String website;
	/**
	 * The four boolean flags showKtui, hasCustom, dbUpdate and dbAdv default to false when never
	 * set.
	 */
	private boolean showKtui;
	private boolean hasCustom;
	private SplashInfo splashInfo;
	private List<UpdateInfo> updateInfo;
	/**
	 * st holds the Broadtime entries, each pairing a cid with prov and times lists.
	 */
	private List<Broadtime> st;
	private MsgInfo msg;
	private boolean dbUpdate;
	private boolean dbAdv;
	private ShareCodeInfo sCode;
	private RewardInfo reward;
	public DexInfo getDexInfo() {
		return dexInfo;
	}
	public HideCategoty getHideCategoty() {
		return hideCategoty;
	}
	public MoreApp getMoreAPP() {
		return moreAPP;
	}
	public MsgInfo getMsg() {
		return msg;
	}
	public String getPhoneqr() {
		return phoneqr;
	}
	public String getQq() {
		return qq;
	}
	public RecApp getRecApp() {
		return recApp2;
	}
	public RewardInfo getReward() {
		return reward;
	}
	public SplashInfo getSplashInfo() {
		return splashInfo;
	}
	public List<Broadtime> getSt() {
		return st;
	}
	public String getStartChannel() {
		return startChannel;
	}
	public List<UpdateInfo> getUpdateInfo() {
		return updateInfo;
	}
	public String getWebqr() {
		return webqr;
	}
	public String getWebsite() {
		return website;
	}
	public ConfigWechat getWechat() {
		return wechat;
	}
	/**
	 * The lowercase s after get and set matches the field sCode, giving the accessor pair getsCode
	 * and setsCode.
	 */
	public ShareCodeInfo getsCode() {
		return sCode;
	}
	public boolean isDbAdv() {
		return dbAdv;
	}
	public boolean isDbUpdate() {
		return dbUpdate;
	}
	public boolean isHasCustom() {
		return hasCustom;
	}
	public boolean isShowKtui() {
		return showKtui;
	}
	public void setDbAdv(boolean dbAdv) {
		this.dbAdv = dbAdv;
	}
	public void setDbUpdate(boolean dbUpdate) {
		this.dbUpdate = dbUpdate;
	}
	public void setDexInfo(DexInfo dexInfo) {
		this.dexInfo = dexInfo;
	}
	public void setHasCustom(boolean hasCustom) {
		this.hasCustom = hasCustom;
	}
	public void setHideCategoty(HideCategoty hideCategoty) {
		this.hideCategoty = hideCategoty;
	}
	public void setMoreAPP(MoreApp moreAPP) {
		this.moreAPP = moreAPP;
	}
	public void setMsg(MsgInfo msg) {
		this.msg = msg;
	}
	public void setPhoneqr(String phoneqr) {
		this.phoneqr = phoneqr;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setRecApp(RecApp recApp) {
		this.recApp2 = recApp;
	}
	public void setReward(RewardInfo reward) {
		this.reward = reward;
	}
	public void setShowKtui(boolean showKtui) {
		this.showKtui = showKtui;
	}
	public void setSplashInfo(SplashInfo splashInfo) {
		this.splashInfo = splashInfo;
	}
	public void setSt(List<Broadtime> st) {
		this.st = st;
	}
	public void setStartChannel(String startChannel) {
		this.startChannel = startChannel;
	}
	public void setUpdateInfo(List<UpdateInfo> updateInfo) {
		this.updateInfo = updateInfo;
	}
	public void setWebqr(String webqr) {
		this.webqr = webqr;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setWechat(ConfigWechat wechat) {
		this.wechat = wechat;
	}
	public void setsCode(ShareCodeInfo sCode) {
		this.sCode = sCode;
	}
}
