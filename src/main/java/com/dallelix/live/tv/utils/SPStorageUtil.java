/*
 * Wraps the private "sp_pepper" preferences file with typed getters and savers for app settings:
 * program and ad timings, channel stop times, network location, feature switches, player options
 * and update timestamps. Each instance opens the file and one Editor when it is built. Every save
 * puts a single key and calls commit, which writes synchronously before returning. Each getter
 * returns its own default when the key is absent, so "never saved" reads as "", null, -1, 0, true
 * or false depending on the key. saveLocalProvince also reorders local channels in the database,
 * and clearAll erases every key.
 */
package com.dallelix.live.tv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dallelix.live.tv.db.ItemDBManager;

@SuppressLint({ "WorldWriteableFiles", "CommitPrefEdits" })
public class SPStorageUtil {

	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;
	private Context mContext;

	// The context is kept for the database manager and version lookups. The single editor is
	// reused by every save, and each save commits at once, so no changes stay pending between
	// calls.
	public SPStorageUtil(Context context) {
		mSp = context.getSharedPreferences("sp_pepper", Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		mContext = context;
	}

	public String getProgramId() {
		// Returns "" rather than null when no id is stored, so callers should check for emptiness.
		return mSp.getString("program_id", "");
	}

	/**
	 * 保存节目id
	 * 
	 * @param id
	 */
	public void saveProgramId(String id) {
		mEditor.putString("program_id", id);
		mEditor.commit();
	}

	public int getAdvTime() {
		// -1 means no ad time has been saved yet.
		return mSp.getInt("adv_time", -1);
	}

	/**
	 * 保存广告时间
	 * 
	 * @param time
	 */
	public void saveAdvTime(int time) {
		mEditor.putInt("adv_time", time);
		mEditor.commit();
	}

	/**
	 * 清除节目id
	 */
	public void clearProgramId() {
		mEditor.remove("program_id").commit();
	}

	public int getShowAdvTime() {
		return mSp.getInt("show_adv_time", -1);
	}

	/**
	 * 保存展示广告时间
	 * 
	 * @param time
	 */
	public void saveShowAdvTime(int time) {
		mEditor.putInt("show_adv_time", time);
		mEditor.commit();
	}

	public String getChannelStopTime() {
		// Unlike most string getters here, this one returns null when nothing is stored.
		return mSp.getString("channel_stop_time", null);
	}

	/**
	 * 保存频道关停时间
	 * 
	 * @param times
	 */
	public void saveChannelStopTime(String times) {
		mEditor.putString("channel_stop_time", times);
		mEditor.commit();
	}

	/**
	 * 清除频道关停时间
	 */
	public void clearChannelStopTime() {
		mEditor.remove("channel_stop_time").commit();
	}

	public String getIsp() {
		return mSp.getString("local_isp", "");
	}

	/**
	 * 保存ISP
	 * 
	 * @param isp
	 */
	public void saveIsp(String isp) {
		mEditor.putString("local_isp", isp);
		mEditor.commit();
	}

	public String getIp() {
		return mSp.getString("local_ip", "");
	}

	/**
	 * 保存IP
	 * 
	 * @param ip
	 */
	public void saveIp(String ip) {
		mEditor.putString("local_ip", ip);
		mEditor.commit();
	}

	public String getLocalProvince() {
		return mSp.getString("local_province", "");
	}

	/**
	 * 保存本地省，省份变化时更新本地频道排序
	 * 
	 * @param address
	 */
	public void saveLocalProvince(String address) {
		// The stored value is "" when none was saved. A null address, or one equal to the stored
		// province, leaves both the database and the preference unchanged. For example, with ""
		// stored, saving "A" reorders the channels and then stores "A", and a second save of "A"
		// does nothing.
		String oldAddress = getLocalProvince();
		if (address != null && !address.equals(oldAddress)) {
			ItemDBManager itemDBManager = new ItemDBManager(mContext);
			// The channel order is updated before the province is written. If this call throws,
			// the old province stays stored, and the next save with the same address runs the
			// reorder again.
			itemDBManager.updateLocalChannelOrder(address);
			mEditor.putString("local_province", address);
			mEditor.commit();
		}
	}

	public String getQq() {
		return mSp.getString("qq", null);
	}

	/**
	 * 保存QQ
	 * 
	 * @param qq
	 */
	public void saveQq(String qq) {
		mEditor.putString("qq", qq);
		mEditor.commit();
	}

	public boolean isAccredit() {
		return mSp.getBoolean("open_accredit_switch", false);
	}

	/**
	 * 保存授权开关
	 * 
	 * @param isAccredit
	 */
	public void saveOpenAccredit(boolean isAccredit) {
		mEditor.putBoolean("open_accredit_switch", isAccredit);
		mEditor.commit();
	}

	public boolean isShowDalsaRiaAdv() {
		return mSp.getBoolean("dangbeiad_switch", false);
	}

	/**
	 * 保存当贝广告开关，true为开，false为关闭
	 * 
	 * @param isShowDalsaRiaAdv
	 */
	public void saveShowDalsaRiaAdv(boolean isShowDalsaRiaAdv) {
		mEditor.putBoolean("dangbeiad_switch", isShowDalsaRiaAdv);
		mEditor.commit();
	}

	public boolean isOpenCustom() {
		// Defaults to true, unlike the other feature switches here, which default to false.
		return mSp.getBoolean("is_custom", true);
	}

	/**
	 * 保存是否开放自定义
	 * 
	 * @param isOpenCustom
	 */
	public void saveOpenCustom(boolean isOpenCustom) {
		mEditor.putBoolean("is_custom", isOpenCustom);
		mEditor.commit();
	}

	public boolean isAutoChangeChannel() {
		return mSp.getBoolean("is_auto_change_channel", true);
	}

	/**
	 * 保存自动切台开关，true为开
	 * 
	 * @param isAutoChangeChannel
	 */
	public void saveAutoChangeChannel(boolean isAutoChangeChannel) {
		mEditor.putBoolean("is_auto_change_channel", isAutoChangeChannel);
		mEditor.commit();
	}

	/**
	 * 保存画面比例类型
	 * 
	 * @param type
	 */
	public void saveScreenScaleType(int type) {
		mEditor.putInt("screen_scale", type);
		mEditor.commit();
	}

	public int getScreenScaleType() {
		// Returns scale type 2 when the user has never chosen one.
		return mSp.getInt("screen_scale", 2);
	}

	/**
	 * 保存自动选择源方式
	 * 
	 * @param type
	 */
	public void saveAutoChooseSourceType(int type) {
		mEditor.putInt("auto_choose_source", type);
		mEditor.commit();
	}

	public int getAutoChooseSourceType() {
		// Returns type 1 when the user has never chosen one.
		return mSp.getInt("auto_choose_source", 1);
	}

	public boolean isForwardDirection() {
		return mSp.getBoolean("is_forward_direction", true);
	}

	/**
	 * 保存上下键方向
	 * 
	 * @param isForwardDirection
	 */
	public void saveForwardDirection(boolean isForwardDirection) {
		mEditor.putBoolean("is_forward_direction", isForwardDirection);
		mEditor.commit();
	}

	/**
	 * 保存默认标签
	 * 
	 * @param types
	 */
	public void saveDefaultTypes(String types) {
		mEditor.putString("default_types", types);
		mEditor.commit();
	}

	public String getDefaultTypes() {
		return mSp.getString("default_types", "");
	}

	/**
	 * 保存用户选择的标签
	 * 
	 * @param types
	 */
	public void saveUserTypes(String types) {
		mEditor.putString("saved_types", types);
		mEditor.commit();
	}

	public String getUserTypes() {
		return mSp.getString("saved_types", "");
	}

	/**
	 * 保存上传间隔时间
	 * 
	 * @param time
	 */
	public void saveUploadIntervalTime(int time) {
		mEditor.putInt("upload_interval_time", time);
		mEditor.commit();
	}

	public int getUploadIntervalTime() {
		return mSp.getInt("upload_interval_time", -1);
	}

	/**
	 * 保存更新频道时间
	 * 
	 * @param time
	 */
	public void saveUpdateItemTime(float time) {
		mEditor.putFloat("update_item_time", time);
		mEditor.commit();
	}

	public float getUpdateItemTime() {
		// Stored as a float. It reads 2 when never saved.
		return mSp.getFloat("update_item_time", 2);
	}

	/**
	 * 保存上传频道时间
	 * 
	 * @param time
	 */
	public void saveUploadChannelTime(Long time) {
		// putLong takes a primitive long, so a null argument throws NullPointerException when it
		// is unboxed.
		mEditor.putLong("upload_channel_time", time);
		mEditor.commit();
	}

	public Long getUploadChannelTime() {
		// Boxed on return. A value of 0 means no upload time has been recorded.
		return mSp.getLong("upload_channel_time", 0);
	}

	/**
	 * 保存更新时间
	 * 
	 * @param time
	 */
	public void saveLastUpdateTime(Long time) {
		mEditor.putLong("last_update_time", time);
		mEditor.commit();
	}

	/**
	 * 清除存储的更新时间
	 */
	public void clearLastUpdateTime() {
		// After this call, getLastUpdateTime reads 0 again.
		mEditor.remove("last_update_time").commit();
	}

	public Long getLastUpdateTime() {
		return mSp.getLong("last_update_time", 0);
	}

	/**
	 * 保存第一次自动开机时间
	 * 
	 * @param time
	 */
	public void saveAutoStartTime(Long time) {
		mEditor.putLong("first_auto_start_time", time);
		mEditor.commit();
	}

	public Long getAutoStartTime() {
		// -1 marks that no auto-start time has been recorded.
		return mSp.getLong("first_auto_start_time", -1);
	}

	public boolean isInitialized() {
		return mSp.getBoolean("pepper_initialized", false);
	}

	/**
	 * 保存是否已经初始化
	 * 
	 * @param isInitialized
	 */
	public void saveInitialized(boolean isInitialized) {
		mEditor.putBoolean("pepper_initialized", isInitialized);
		mEditor.commit();
	}

	public boolean hasOpenAdv() {
		return mSp.getBoolean("has_start_adv", false);
	}

	/**
	 * 保存启动时是否有广告
	 * 
	 * @param hasAdv
	 */
	public void saveHasOpenAdv(boolean hasAdv) {
		mEditor.putBoolean("has_start_adv", hasAdv);
		mEditor.commit();
	}

	public boolean isAutoStart() {
		return  mSp.getBoolean("auto_start",false);
	}
	
	public void saveAutoStart(boolean isAutoStart){
		mEditor.putBoolean("auto_start",isAutoStart);
		mEditor.commit();
	}
	
	public int getPlayerType() {
		// Returns player type 3 when none has been saved.
		return mSp.getInt("player_type", 3);
	}
	
	
	public void savePlayerType(int playerType){
		mEditor.putInt("player_type",playerType);
		mEditor.commit();
	}
	
	
	
	public boolean isHwDecode() {
		return mSp.getBoolean("hw_decode", false);
	}

	public void saveHwDecode(boolean hwDecode) {
		mEditor.putBoolean("hw_decode", hwDecode);
		mEditor.commit();
	}

	public boolean isUpdateEnabled() {
		// This class only reads this key and the next one, and both default to true while unset.
		return mSp.getBoolean("update_enabled", true);
	}

	public boolean isChannelLoadCheckEnabled() {
		return mSp.getBoolean("channel_load_check", true);
	}

	public String getDefaultChannelId() {
		return mSp.getString("default_channel_id", "");
	}

	// Minutes that must pass between two popup ads.
	public long getAdIntervalMinutes() {
		return mSp.getLong("adv_interval_minutes", 0);
	}

	// Returns null when no access point is saved.
	public String getAccessPoint() {
		return mSp.getString("access_point", null);
	}

	// Minutes after start-up before the update check; -1 never checks.
	public int getUpdateCheckDelay() {
		return mSp.getInt("update_check_delay", -1);
	}

	public long getUpdateCheckTime() {
		// 0 means no update check has been recorded.
		return mSp.getLong("update_check_time", 0);
	}

	public void saveUpdateCheckTime(long time) {
		mEditor.putLong("update_check_time", time);
		mEditor.commit();
	}

	// Days between two update checks; negative disables them.
	public float getUpdateCheckDays() {
		return mSp.getFloat("update_check_days", -1);
	}

	// The installed app's version name, shown in the settings dialog.
	public String getVersionName() {
		return AppUtils.getVersionName(mContext);
	}

	public void clearAll() {
		// Removes every key, including the initialized flag, so every getter then returns its
		// default and isInitialized() reads false.
		mEditor.clear().commit();
	}

}
