/*
 * Fetches a JSON document by POST from the first reachable of two server addresses, then uses it
 * to offer an app self-update, store configuration values and sync the item table in the local
 * database. run drives everything: loadServerInfo reads the body and hands it to parserItemInfo,
 * which compares each JSON item with the rows from queryAllItem, saves new or changed ones,
 * deletes vanished ones with their files, and queues icon and media downloads. Downloads finish in
 * callbacks; the counters itemCount, itemFileCount and finishCount, with the flags isPrepared,
 * itemIsSaved and iconIsDownloaded, decide when icon downloads give way to media downloads and
 * when updateSp may mark the run complete. updateSp stores the server uTime and bumps updateCount,
 * which a later run compares against to skip unchanged data.
 */
package com.dallelix.live.tv.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.domain.Configuration;
import com.dallelix.live.tv.domain.Item;
import com.dallelix.live.tv.utils.ApplicationUtils;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;
import com.dallelix.live.tv.utils.NetWorkUtils;
import com.dallelix.live.tv.utils.SPStorageUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of a refresh; its fields are shared by run, the private handler
 * below and the download callbacks.
 */
public class UpdateItemInfo extends TimerTask {
	private final String TAG = UpdateItemInfo.class.getSimpleName();
	/**
	 * Message codes understood by the private handler below.
	 */
	private static final int ADD_ITEM_TO_LIST = 1000;
	private static final int ISPREPARED_TRUE = 1005;

	private static final int UPDATE_SAVE_STATUS_TRUE = 1007;
	private static final int ADD_ITEMCOUNT = 2002;
	/**
	 * Items that are new or changed in this response; written to the database by
	 * updateItemBykeyWord.
	 */
	private List<Item> itemList = new ArrayList<Item>();
	/**
	 * Every seatInfoId in the response; database rows whose key is not in this list are deleted.
	 */
	private List<String> newItemIdList = new ArrayList<String>();
	/**
	 * Icon downloads still expected: raised before each icon download starts, lowered when
	 * downFile is given an empty icon URL.
	 */
	private int itemCount = 0;
	/**
	 * Database rows as they were before this sync, looked up by seatInfoId; stays null until
	 * parserItemInfo reaches the item loop.
	 */
	private HashMap<String, Item> itemMap = null;
	/**
	 * Items with media queued by prepareDownloadFile; set to null once every media download has
	 * been counted.
	 */
	private List<Item> itemFileList = new ArrayList<Item>();
	/**
	 * Media files expected: one per type 2 or 8 item and one per URL segment of a type 4 item.
	 */
	private int itemFileCount;
	/**
	 * Cleared when an icon download starts and set again when all icons are counted; updateSp does
	 * nothing while it is false.
	 */
	private boolean iconIsDownloaded = true;
	/**
	 * Becomes true after the database writes; updateSp does nothing before then.
	 */
	private boolean itemIsSaved = false;
	/**
	 * Copy of the persisted isFinished flag; false means an earlier run left downloads incomplete,
	 * so unchanged items are downloaded again.
	 */
	private boolean isFinished = false;
	private Context mContext;
	/**
	 * Set through the handler after the item loop; downLoadItemFile keeps rescheduling itself
	 * until it is true.
	 */
	private boolean isPrepared = false;
	/**
	 * Quoted, comma-separated ids such as 'a','b','c', with no comma after the last one.
	 */
	private StringBuffer itemSeatInfoIds = new StringBuffer();
	private SPStorageUtil spUtil = null;
	/**
	 * Server data timestamp from the response, or -1 when the key is missing or not a long.
	 */
	private long uTime = -1;
	/**
	 * Preferences holding uTime, updateCount, isFinished, updateTime and json for this task.
	 */
	private SharedPreferences sp;
	/**
	 * run and the version and error paths send to it directly, so those need it non-null;
	 * sendUpdateSaveStatusBroadcast and the update success path fall back to broadcasts when it is
	 * null.
	 */
	private Handler mainHandler;

	/**
	 * Resets urlIndex, which only this constructor does, so each instance starts with the first
	 * address.
	 */
	public UpdateItemInfo(Context context, Handler handler) {
		mContext = context;
		this.mainHandler = handler;
		sp = mContext.getSharedPreferences("json_pushItems_data", Context.MODE_PRIVATE);
		urlIndex = 0;
		spUtil = new SPStorageUtil(context);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object (that
	 * thread must have one), so messages sent from run are handled there later, not inline;
	 * isPrepared therefore becomes true some time after the send.
	 */
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case ADD_ITEM_TO_LIST:
					if (itemFileList == null) {
						itemFileList = new ArrayList<Item>();
					}
					break;
				case ISPREPARED_TRUE:
					isPrepared = true;
					break;
				case UPDATE_SAVE_STATUS_TRUE:
					itemIsSaved = true;
					break;
				case ADD_ITEMCOUNT:
					itemCount++;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
	};
	private String mItemInfo;
	/**
	 * The "seatInfo" array, kept in a field so the ParseVideo thread started in parserItemInfo can
	 * read it after that method moves on.
	 */
	JSONArray jsonArray;

	/**
	 * Posts an empty body to the address at urlIndex, reads the whole reply as UTF-8 and parses
	 * it. On any failure it closes what was opened and calls itself with the next index; after the
	 * last address it reports WHAT_PARSE_LIVE_VIDEO_TYPE_ERROR. Example: index 0 fails, urlIndex
	 * becomes 1 and the retry runs; if that fails too, the error message is sent and both calls
	 * return.
	 */
	@SuppressWarnings("deprecation")
	private void loadServerInfo() {
		LogUtils.log(TAG, "loadServerInfo-->urlIndex:" + urlIndex);
		HttpURLConnection hc = null;
		InputStream input = null;
		ByteArrayOutputStream byteArr = null;
		OutputStream out = null;
		ArrayList<String> urls = new ArrayList<String>();
		// The t parameter carries the current time, so every request URL differs.
		urls.add("http://channels.example:8088/SafeTools/channelJson2.html?t=" + System.currentTimeMillis());
		urls.add("http://channels.example:8080/SafeTools/channelJson2.html?t=" + System.currentTimeMillis());
		try {
			StringBuffer sb = new StringBuffer();
			String urlStr = urls.get(urlIndex);
			// sb is never filled, so arrb has length 0: Content-Length is 0 and nothing is written
			// to the body.
			byte[] arrb = sb.toString().getBytes("UTF-8");
			URL url = new URL(urlStr);
			LogUtils.log(TAG, "time1:" + System.currentTimeMillis());
			hc = (HttpURLConnection) url.openConnection();
			hc.setDoOutput(true);
			hc.setDoInput(true);
			hc.setRequestMethod("POST");
			hc.setUseCaches(false);
			hc.setConnectTimeout(Configuration.CONNECTION_TIMEOUT);// 连接超时
			hc.setReadTimeout(Configuration.READ_TIMEOUT);// 读取结果超时
			hc.setRequestProperty("Connection", "close");
			hc.setRequestProperty("Content-Type", "application/octet-stream");
			if (arrb != null) {
				hc.setRequestProperty("Content-Length", "" + arrb.length);
			}
			out = hc.getOutputStream();
			if (arrb != null) {
				out.write(arrb);
			}
			out.flush();

			input = hc.getInputStream();
			byteArr = new ByteArrayOutputStream();
			byte[] arr = new byte[1024];
			int k = 0;
			while ((k = input.read(arr)) != -1) {
				byteArr.write(arr, 0, k);
			}
			byteArr.flush();
			byte[] returnDatas = byteArr.toByteArray();
			byteArr.close();
			input.close();
			out.close();
			hc.disconnect();
			hc = null;
			LogUtils.log(TAG, "time2:" + System.currentTimeMillis());
			mItemInfo = new String(returnDatas, "UTF-8");
		} catch (Exception e) {
			LogUtils.log(TAG, "异常2222");
			try {
				if (byteArr != null) {
					byteArr.flush();
					byteArr.close();
				}
				if (input != null)
					input.close();
				if (out != null) {
					out.flush();
					out.close();
				}
				if (hc != null)
					hc.disconnect();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// With two addresses the last index is 1, so at most two attempts are made per run.
			if (urlIndex >= (urls.size() - 1)) {
				LogUtils.log(TAG, "所有地址都不能访问");
				mainHandler.sendEmptyMessage(Configuration.WHAT_PARSE_LIVE_VIDEO_TYPE_ERROR);
			} else {
				LogUtils.log(TAG, "地址" + urlIndex + "不能访问");
				urlIndex = urlIndex + 1;
				loadServerInfo();
			}
			// This runs after the recursive retry returns, so the first failure is logged only
			// after the later attempt has finished its whole parse.
			ExceptionUtil.handleException(e);
			return;
		}

		// Reached only when the reply was read without an exception.
		parserItemInfo(mItemInfo);
	}

	/**
	 * Any exception, including itemFile rejecting a keyword, aborts the rest of the sync; database
	 * and preference writes already made are kept.
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	private void parserItemInfo(String itemInfo) {
		LogUtils.log(TAG, "parserItemInfo ");
		ItemDBManager db = new ItemDBManager(mContext);
		try {
			LogUtils.log(TAG, "开始解析json数据");
			JSONObject jsonObj = new JSONObject(itemInfo);
			LogUtils.log(TAG, "获取json数组");

			// getJSONArray throws when "seatInfo" is missing, so then neither the version check
			// nor the item sync runs.
			jsonArray = jsonObj.getJSONArray("seatInfo");
			int currentVersionCode = ApplicationUtils.getVersionCode(mContext);

			if (jsonObj.has("versionInfo")) {
				LogUtils.log(TAG, "准备luncher自升级 ");
				String update = jsonObj.getString("versionInfo");
				LogUtils.log(TAG, "update == " + update);
				if (update == null || update.equals("")) {

				} else {
					JSONObject jsonUpdate = new JSONObject(update);
					if (jsonUpdate.has("isUpdate")) {
						String isUpdate = jsonUpdate.getString("isUpdate");
						LogUtils.log(TAG, "isUpdate == " + isUpdate);
						if (isUpdate == null || isUpdate.equals("")) {

						} else {
							if (jsonUpdate.has("version")) {
								String string = jsonUpdate.getString("version");
								int targetVersion = 0;
								try {
									// A non-numeric version leaves 0, so unless the installed code
									// is also 0 or lower the older-than-installed branch below is
									// taken.
									targetVersion = Integer.valueOf(string).intValue();
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								String updateMsg = "";
								LogUtils.log(TAG, "targetVersion == " + targetVersion);
								if (jsonUpdate.has("content")) {
									updateMsg = jsonUpdate.getString("content");
								}

								LogUtils.log(TAG, "currentVersionCode == " + currentVersionCode);
								try {
									// This return leaves parserItemInfo, so no item sync happens
									// when the server version is older: target 5 with current 7
									// sends 390 and stops. Equal versions do nothing here and
									// continue to the sync.
									if (targetVersion < currentVersionCode) {
										LogUtils.log(TAG, "已安装的app版本比服务器中的版本还要大");
										mainHandler.sendEmptyMessage(390);
										return;
									} else if (targetVersion == currentVersionCode) {

									} else {
										if (jsonUpdate.has("url")) {
											String url = jsonUpdate.getString("url");
											LogUtils.log(TAG, "url == " + url);

											// Clearing updateCount makes updateTimesAfterUpdate 0,
											// so the next run syncs even if uTime is unchanged.
											sp.edit().putString("updateTime", "").commit();
											sp.edit().putInt("updateCount", 0).commit();
											HttpUtils http = new HttpUtils();
											// Always the same file in the private "apk" directory,
											// so each download replaces the previous one.
											final String filePath = mContext.getDir("apk", Context.MODE_PRIVATE) + "/"
													+ "live" + ".apk";
											final File file = new File(filePath);
											final int tempVersion = targetVersion;
											final String tempUpdateMsg = updateMsg;
											// The download finishes later in a callback; the item
											// sync below goes on meanwhile.
											http.download(url, filePath, new RequestCallBack<File>() {

												@Override
												public void onSuccess(ResponseInfo<File> arg0) {
													LogUtils.log(TAG, "onSuccess-->>" + arg0.result.exists());
													spUtil.clearLastUpdateTime();
													PackageManager pm = mContext.getPackageManager();
													// getPackageArchiveInfo returns null when the file
													// cannot be read as an apk, and the file is then
													// deleted.
													PackageInfo info = pm.getPackageArchiveInfo(filePath,
															PackageManager.GET_ACTIVITIES);
													if (info == null) {
														LogUtils.log(TAG, "下载的文件不完整，或者不是apk安装文件");
														file.delete();
													} else {
														String md5Str = ApplicationUtils.getAPKMd5(filePath);
														LogUtils.log(TAG, "md5Str:" + md5Str);
														LogUtils.log(TAG, "info.versionCode:" + info.versionCode);
														LogUtils.log(TAG, "targetVersion:" + tempVersion);
														LogUtils.log(TAG, "info.packageName:" + info.packageName);
														// The archive must carry the announced version code
														// and the fixed package name, match the running
														// package, pass checkSign and not be older than the
														// installed app; only then is 10002 sent with the
														// version in arg1 and the update text in obj.
														if (info.versionCode == tempVersion
																&& "com.dallelix.live.tv".equals(info.packageName)) {
															if (mContext.getPackageName().equals(info.packageName)) {
																if (ApplicationUtils.checkSign(mContext, filePath)
																		&& currentVersionCode <= info.versionCode
																		) {

																	if (mainHandler != null) {
																		Message m = mainHandler.obtainMessage();
																		m.arg1 = tempVersion;
																		m.obj = tempUpdateMsg;
																		m.what = 10002;
																		mainHandler.sendMessage(m);
																	} else {
																		// Without mainHandler the update is announced by a
																		// broadcast five seconds later.
																		sendUpdateAppBroadcast(filePath, tempUpdateMsg);
																	}

																} else {
																	LogUtils.log(TAG, "签名错误，您的apk不是从正规渠道获取");
																	mainHandler.sendEmptyMessage(390);
																}
															} else {
																LogUtils.log(TAG, "app包名错误，您的apk不是从正规渠道获取");
																mainHandler.sendEmptyMessage(390);
															}

														} else {
															LogUtils.log(TAG, "下载apk版本与返回的版本(包名)不一致，证明下载的apk是错误的删除");
															file.delete();
														}
													}
												}

												@Override
												public void onFailure(HttpException arg0, String arg1) {
													// A failed download removes whatever partial file
													// was written.
													file.delete();
												}
											});
										}
									}
								} catch (Exception e) {
									LogUtils.log(TAG, "更新版本出错啦！");
									ExceptionUtil.handleException(e);
								}
							}
						}
					}
				}
			}

			// On a first-ever sync the array goes to ParseVideo on its own thread, and
			// LiveTypeTask is skipped further down.
			boolean isInitialized = spUtil.isInitialized();
			boolean isNeedUpdate = true;
			LogUtils.log(TAG, "1===isInitialized：" + isInitialized);
			if (isInitialized == false) {
				isNeedUpdate = false;

				new Thread() {
					@Override
					public void run() {
						LogUtils.log(TAG, "1===将要调用 ParseVideo");
						ParseVideo parseVideo = new ParseVideo(mContext, jsonArray, mainHandler);
						parseVideo.parseChannel();
					}
				}.start();
			}

			// Number of updateSp completions since updateCount was last reset.
			int updateTimesAfterUpdate = sp.getInt("updateCount", 0);

			LogUtils.log(TAG, "系统升级后已更新过  " + updateTimesAfterUpdate + " 次数据");
			if (jsonObj.has("uTime")) {
				try {
					uTime = jsonObj.getLong("uTime");
				} catch (Exception e1) {
					uTime = -1;
				}
			}
			long spUtime = sp.getLong("uTime", -1);
			LogUtils.log(TAG, "uTime：" + uTime);
			LogUtils.log(TAG, "spUtime：" + spUtime);
			// Skip rule: with uTime 100 stored and received, an initialized app with updateCount 2
			// returns here, while updateCount 0 goes on. A reply without uTime keeps the field at
			// -1, which never exceeds the stored value (default -1), so it counts as unchanged.
			if (uTime <= spUtime) {
				LogUtils.log(TAG, "数据 没有发生变化");
				if (!isInitialized || updateTimesAfterUpdate < 1) {
					LogUtils.log(TAG, "系统升级后第一次检查数据更新   需要进行更新");
				} else {
					LogUtils.log(TAG, "系统升级后已更新过  " + updateTimesAfterUpdate + " 次数据     不需要再次更新");
					return;
				}
			}

			// true marks the start of saving; false is sent once the database writes are done.
			sendUpdateSaveStatusBroadcast(true);
			LogUtils.log(TAG, "循环解析json数组");
			Item item;
			isFinished = sp.getBoolean("isFinished", false);
			itemMap = db.queryAllItem();
			for (int i = 0; i < jsonArray.length(); i++) {
				// An entry that is not an object makes the cast throw, which ends the whole sync
				// through the outer catch.
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				item = new Item();
				if (obj.has("typeName")) {
					String typeName = obj.getString("typeName");
					item.setTypeName(typeName);
				}
				if (obj.has("typeKeyword")) {
					String typeKeyword = obj.getString("typeKeyword");
					String province = spUtil.getLocalProvince();
					// Example: with province "X", an item whose typeName starts with "X" and whose
					// typeKeyword is "live_1" gets Configuration.LOCAL_ORDER instead.
					if (!TextUtils.isEmpty(province)) {
						if (item.getTypeName() != null && item.getTypeName().startsWith(province)) {
							if (typeKeyword.toUpperCase().startsWith("LIVE_")) {
								typeKeyword = Configuration.LOCAL_ORDER;
							}
						}
					}
					item.setTypeKeyword(typeKeyword);
				}
				if (obj.has("type")) {
					String type = obj.getString("type");
					item.setType(type);
				}
				if (obj.has("name")) {
					String name = obj.getString("name");
					item.setName(name);
				}
				if (obj.has("keyword")) {
					String keyword = obj.getString("keyword");
					item.setKeyword(keyword);
				}
				if (obj.has("caption")) {
					String caption = obj.getString("caption");
					item.setCaption(caption);
				}
				if (obj.has("iconUrl")) {
					String iconUrl = obj.getString("iconUrl");
					item.setIconUrl(iconUrl);
				}
				if (obj.has("seatSetId")) {
					String seatSetId = obj.getString("seatSetId");
					item.setSeatSetId(seatSetId);
				}
				if (obj.has("seatInfoId")) {
					// Items without seatInfoId stay null here and are not added to newItemIdList.
					String seatInfoId = obj.getString("seatInfoId");
					item.setSeatInfoId(seatInfoId);
					newItemIdList.add(seatInfoId);
				}
				if (obj.has("apkName")) {
					String apkName = obj.getString("apkName");
					item.setApkName(apkName);
				}
				if (obj.has("apkPkg")) {
					String apkPkg = obj.getString("apkPkg");
					item.setApkPkg(apkPkg);
				}
				if (obj.has("apkUrl")) {
					String apkUrl = obj.getString("apkUrl");
					item.setApkUrl(apkUrl);
				}
				if (obj.has("apkExtUrl")) {
					String apkExtUrl = obj.getString("apkExtUrl");
					item.setApkExtUrl(apkExtUrl);
				}
				if (obj.has("apkDefined")) {
					String apkDefined = obj.getString("apkDefined");
					item.setApkDefined(apkDefined);
				}
				if (obj.has("imgName")) {
					String imgName = obj.getString("imgName");
					item.setImgName(imgName);
				}
				if (obj.has("imgUrl")) {
					String imgUrl = obj.getString("imgUrl");
					item.setImgUrl(imgUrl);
				}
				if (obj.has("linkName")) {
					String linkName = obj.getString("linkName");
					item.setLinkName(linkName);
				}
				if (obj.has("linkUrl")) {
					String linkUrl = obj.getString("linkUrl");
					item.setLinkUrl(linkUrl);
				}
				if (obj.has("videoName")) {
					String videoName = obj.getString("videoName");
					item.setVideoName(videoName);
				}
				// Type 4 joins up to five URLs with ';': videoUrl "a", videoUrl2 "b" and videoUrl3
				// "" give "a;b". Empty or JSON-null extra URLs are skipped.
				if ("4".equals(item.getType())) {
					StringBuffer sb = new StringBuffer("");

					if (obj.has("videoUrl")) {
						String videoUrl = obj.getString("videoUrl");
						sb.append(videoUrl);
					}

					if (obj.has("videoUrl2") && obj.get("videoUrl2") != JSONObject.NULL
							&& !"".equals(obj.getString("videoUrl2"))) {
						String videoUrl2 = obj.getString("videoUrl2");
						sb.append(";").append(videoUrl2);
					}

					if (obj.has("videoUrl3") && obj.get("videoUrl3") != JSONObject.NULL
							&& !"".equals(obj.getString("videoUrl3"))) {
						String videoUrl3 = obj.getString("videoUrl3");
						sb.append(";").append(videoUrl3);
					}

					if (obj.has("videoUrl4") && obj.get("videoUrl4") != JSONObject.NULL
							&& !"".equals(obj.getString("videoUrl4"))) {
						String videoUrl4 = obj.getString("videoUrl4");
						sb.append(";").append(videoUrl4);
					}

					if (obj.has("videoUrl5") && obj.get("videoUrl5") != JSONObject.NULL
							&& !"".equals(obj.getString("videoUrl5"))) {
						String videoUrl5 = obj.getString("videoUrl5");
						sb.append(";").append(videoUrl5);
					}
					if (sb.toString().length() > 0) {
						item.setVideoUrl(sb.toString());
					}

				} else if (obj.has("videoUrl")) {
					String videoUrl = obj.getString("videoUrl");
					item.setVideoUrl(videoUrl);
				}

				if (obj.has("videoExtUrl")) {
					String videoExtUrl = obj.getString("videoExtUrl");
					item.setVideoExtUrl(videoExtUrl);
				}

				if (obj.has("videoState")) {
					String videoState = obj.getString("videoState");
					item.setVideoState(videoState);
				}

				if (obj.has("fontTitle")) {
					String fontTitle = obj.getString("fontTitle");
					item.setFontTitle(fontTitle);
				}

				if (obj.has("fontContent")) {
					String fontContent = obj.getString("fontContent");
					item.setFontContent(fontContent);
				}

				if (obj.has("customContent")) {
					String customContent = obj.getString("customContent");
					item.setCustomContent(customContent);
				}

				// Id from keyword: text after the first '-' (or else the first '_'), one leading
				// '0' dropped, parsed, minus one. "LIVE_05" becomes "5" and id 4; "12" gives id
				// 11.
				String chnIdStr = item.getKeyword();
				if (!TextUtils.isEmpty(chnIdStr)) {
					int id = 0;
					if (chnIdStr.contains("-")) {
						chnIdStr = chnIdStr.substring(chnIdStr.indexOf("-") + 1);
					} else if (chnIdStr.contains("_")) {
						chnIdStr = chnIdStr.substring(chnIdStr.indexOf("_") + 1);
					}
					if (chnIdStr.startsWith("0")) {
						chnIdStr = chnIdStr.substring(1);
					}

					try {
						// A keyword that does not parse leaves id 0.
						id = Integer.valueOf(chnIdStr).intValue() - 1;
					} catch (Exception e) {
						ExceptionUtil.handleException(e);
					}
					item.setId(id);

				}

				if (i == jsonArray.length() - 1) {
					itemSeatInfoIds.append("'" + item.getSeatInfoId() + "'");
				} else {
					itemSeatInfoIds.append("'" + item.getSeatInfoId() + "'" + ",");
				}

				// Items with typeKeyword "T" carry settings, chosen by keyword, in fontContent
				// (and caption for "13").
				if ("T".equals(item.getTypeKeyword())) {
					if ("04".equals(item.getKeyword())) {
						String oldQQ = spUtil.getQq();
						if (oldQQ == null || !oldQQ.equals(item.getFontContent())) {
							spUtil.saveQq(item.getFontContent());
						}
					} else if ("06".equals(item.getKeyword())) {
						// "1.5" saves 1.5; text that does not parse, or the value -1 itself, saves
						// 2.
						float updateItemTime = -1;
						try {
							updateItemTime = Float.valueOf(item.getFontContent());
						} catch (Exception e) {
						}
						if (updateItemTime == -1) {
							updateItemTime = 2;
						}
						spUtil.saveUpdateItemTime(updateItemTime);
					} else if ("07".equals(item.getKeyword())) {
						// A value that does not parse is saved as -1.
						int uploadIntervalTime = -1;
						try {
							uploadIntervalTime = Integer.valueOf(item.getFontContent());
						} catch (Exception e) {
						}
						spUtil.saveUploadIntervalTime(uploadIntervalTime);
					} else if ("09".equals(item.getKeyword())) {
						boolean isOpenAccredit = false;
						if ("true".equals(item.getFontContent())) {
							isOpenAccredit = true;
						} else {
							isOpenAccredit = false;
						}
						spUtil.saveOpenAccredit(isOpenAccredit);
					} else if ("13".equals(item.getKeyword())) {
						// advTime comes from fontContent and showAdvTime from caption; each is -1
						// when it does not parse.
						int advTime = -1;
						try {
							advTime = Integer.valueOf(item.getFontContent());
						} catch (Exception e) {
						}
						spUtil.saveAdvTime(advTime);

						int showAdvTime = -1;
						try {
							showAdvTime = Integer.valueOf(item.getCaption());
						} catch (Exception e) {
						}
						spUtil.saveShowAdvTime(showAdvTime);
					}
				}

				if ("T".equals(item.getTypeKeyword()) && "08".equals(item.getKeyword())) {
					boolean isShowDalsaRiaAd = false;
					if ("true".equals(item.getFontContent())) {
						isShowDalsaRiaAd = true;
					} else {
						isShowDalsaRiaAd = false;
					}
					spUtil.saveShowDalsaRiaAdv(isShowDalsaRiaAd);
				}

				if ("T".equals(item.getTypeKeyword()) && "10".equals(item.getKeyword())) {
					// Keeps text only up to its last quote: "'a','b" becomes "'a','", and text
					// with no quote becomes empty, since lastIndexOf gives -1.
					String defaultChnStr = item.getFontContent();
					if (defaultChnStr == null || "null".equals(defaultChnStr)) {
						defaultChnStr = "";
					}
					if (!defaultChnStr.endsWith("'")) {
						defaultChnStr = defaultChnStr.substring(0, defaultChnStr.lastIndexOf("'") + 1);
					}
					spUtil.saveDefaultTypes(defaultChnStr);
				}

				if ("T".equals(item.getTypeKeyword()) && "11".equals(item.getKeyword())) {
					String channelStopTime = item.getFontContent();
					// A value with '@' is stored; anything else, null included, clears the stored
					// stop time.
					if (channelStopTime != null && channelStopTime.contains("@")) {
						spUtil.saveChannelStopTime(channelStopTime);
					} else {
						spUtil.clearChannelStopTime();
					}
				}

				if ("T".equals(item.getTypeKeyword()) && "05".equals(item.getKeyword())) {
					spUtil.isOpenCustom();
					try {
						boolean openCustom = false;
						if ("true".equals(item.getFontContent())) {
							openCustom = true;
						} else {
							openCustom = false;
						}
						spUtil.saveOpenCustom(openCustom);
					} catch (Exception e) {
					}

				}

				// Three cases: unchanged rows only get downloads again when an earlier run was
				// incomplete or the icon file is gone; changed rows are saved and updateItemFile
				// fetches what differs; new rows are saved and fetch everything.
				if (itemMap != null && !itemMap.isEmpty() && item.equalsItem(itemMap.get(item.getSeatInfoId()))) {
					if (!isFinished) {
						reDownloadFile(item);
					}

					// itemFile throws for a keyword that leaves the "pic" directory, ending the
					// sync.
					File iconFile = itemFile("pic", item.getKeyword());
					if (!TextUtils.isEmpty(item.getIconUrl()) && !iconFile.exists()) {
						reDownloadFile(item);
					}
				} else {
					itemList.add(item);
					if (itemMap != null && itemMap.get(item.getSeatInfoId()) != null) {
						updateItemFile(item);
					} else {
						reDownloadFile(item);
					}
				}

			}

			// Lets downLoadItemFile proceed once the handler's looper processes this message.
			handler.sendEmptyMessage(ISPREPARED_TRUE);
			String deleteIds;
			StringBuffer sdDeletes = new StringBuffer();
			if (itemMap != null) {
				Iterator<Map.Entry<String, Item>> iter = itemMap.entrySet().iterator();
				Item deleteItem;
				while (iter.hasNext()) {
					Map.Entry<String, Item> entry = iter.next();
					String key = entry.getKey();
					if (!newItemIdList.contains(key)) {

						// Each removed id is quoted with a trailing comma; "'a','b'," is trimmed
						// below to "'a','b'".
						sdDeletes.append("'" + key + "'" + ",");
						deleteItem = entry.getValue();
						if ("T".equals(deleteItem.getTypeKeyword()) && "11".equals(deleteItem.getKeyword())) {
							spUtil.clearChannelStopTime();
						}
					}
				}
			}
			// Changed and new rows are written before removed ones are deleted.
			db.updateItemBykeyWord(itemList);
			deleteIds = sdDeletes.toString();
			if (deleteIds.endsWith(",")) {
				deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
			}
			if (!TextUtils.isEmpty(deleteIds)) {
				db.deleteItemsBySeatInfoId(deleteIds);
			}
			// isNeedUpdate is false only when the app was not initialized at the start, the case
			// already handed to ParseVideo.
			if (isNeedUpdate) {
				new Timer().schedule(new LiveTypeTask(mContext, mainHandler), 0);
			}
			sendUpdateSaveStatusBroadcast(false);

			if (spUtil == null) {
				spUtil = new SPStorageUtil(mContext);
			}
			spUtil.saveHasOpenAdv(hasStartAdv());
			spUtil.saveInitialized(true);
			spUtil.saveLastUpdateTime(System.currentTimeMillis());
			LogUtils.log(TAG, "deleteIds:" + deleteIds);
			if (itemMap != null && !TextUtils.isEmpty(deleteIds)) {
				Iterator<Map.Entry<String, Item>> iter = itemMap.entrySet().iterator();
				Item oldItem;
				while (iter.hasNext()) {
					Map.Entry<String, Item> entry = iter.next();
					oldItem = entry.getValue();
					String key = entry.getKey();
					// Matching on the quoted key keeps key 1 from matching inside 'a','12'.
					if (deleteIds.contains("'" + key + "'")) {
						File file = itemFile("pic", oldItem.getKeyword());
						if (file.exists()) {
							file.delete();
						}
						// Passing the old item's own type removes the type-specific files of a
						// deleted row.
						onTypeChange(oldItem, oldItem.getType());
					}
				}
			}
			handler.sendEmptyMessage(UPDATE_SAVE_STATUS_TRUE);
			// Set directly as well, so the updateSp calls just below are not blocked while the
			// handler message is pending.
			itemIsSaved = true;

			LogUtils.log(TAG, "onUpdatedDb---->>>>itemCount:" + itemCount + "\t   " + "itemFileCount:" + itemFileCount);
			// No icons pending: with no media updateSp runs now, otherwise media downloads start
			// (itemCount 0, itemFileCount 3 starts three). With icons pending, their last callback
			// starts the media instead.
			if (itemCount == 0) {
				if (itemFileCount == 0) {
					updateSp();
				} else if (itemFileCount > 0) {
					downLoadItemFile();
				}

			}

			// When icons are still pending, updateSp returns early here and is run later from
			// downLoadItemFile; spIsSaved keeps it from writing twice.
			if (itemFileCount == 0) {
				updateSp();
			}

		} catch (JSONException e) {
			LogUtils.log(TAG, "error:解析json失败");
			ExceptionUtil.handleException(e);
		} catch (Exception e) {
			LogUtils.log(TAG, "保存坑位信息出错！");
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * Sends the UPDATE_APP broadcast after a five-second delay on the private handler.
	 */
	private void sendUpdateAppBroadcast(final String filePath, final String msg) {
		LogUtils.log(TAG, "sendUpdateAppBroadcast");
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("UPDATE_APP");
				intent.putExtra("filePath", filePath);
				intent.putExtra("msg", msg);
				mContext.sendBroadcast(intent);
				LogUtils.log(TAG, "sendUpdateAppBroadcast");				
			}
		}, 1000*5);
	}
	/**
	 * Reports saving start (true) or end (false) to mainHandler, or by a SAVE_DATA_STATUS
	 * broadcast when mainHandler is null.
	 */
	private void sendUpdateSaveStatusBroadcast(boolean isstart) {
		LogUtils.log(TAG, "sendUpdateSaveStatusBroadcast");
		if (mainHandler != null) {
			Message msg = mainHandler.obtainMessage();
			msg.obj = isstart;
			msg.what = Configuration.WHAT_UPDATE_SAVE_DATA_STATUS;
			mainHandler.sendMessage(msg);
		} else {
			Intent intent = new Intent();
			intent.setAction("SAVE_DATA_STATUS");
			intent.putExtra("status", isstart);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * Called only when itemMap has a row for this seatInfoId; it downloads what differs from that
	 * row, and getType must not be null.
	 */
	private void updateItemFile(Item item) {
		File iconFile;
		if (!TextUtils.isEmpty(item.getIconUrl())) {
			iconFile = itemFile("pic", item.getKeyword());
			// Example: same icon URL with the file present downloads nothing; a new URL or a
			// missing file starts one icon download.
			if (!item.getIconUrl().equals(itemMap.get(item.getSeatInfoId()).getIconUrl()) || !iconFile.exists()) {
				itemCount++;
				LogUtils.log(TAG, "将要下载坑位图标");
				downFile(item.getIconUrl(), iconFile.getAbsolutePath(), true);
			}
		}

		if (item.getType().equals("2")) {
			if (!TextUtils.isEmpty(item.getImgUrl())) {

				File file = itemFile("image", item.getKeyword());
				if (!item.getImgUrl().equals(itemMap.get(item.getSeatInfoId()).getImgUrl()) || !file.exists()) {
					prepareDownloadFile(item, 1);
				}
			}
		} else if (item.getType().equals("8")) {
			if (!TextUtils.isEmpty(item.getVideoUrl())) {
				File file = itemFile("video", item.getKeyword());
				if (!item.getVideoUrl().equals(itemMap.get(item.getSeatInfoId()).getVideoUrl()) || !file.exists()) {
					prepareDownloadFile(item, 1);
				}
			}
		} else if (item.getType().equals("4")) {
		if (!TextUtils.isEmpty(item.getVideoUrl())) {
		File file = itemFile("video", item.getKeyword());

		// Acts only when the joined URL string changed; an unchanged string queues nothing, even
		// if segment files are missing.
		if (!item.getVideoUrl().equals(itemMap.get(item.getSeatInfoId()).getVideoUrl())) {
			String[] videoUrls = item.getVideoUrl().split(";");
			String[] oldVideoUrls = null;
			if (!TextUtils.isEmpty(itemMap.get(item.getSeatInfoId()).getVideoUrl())) {
				oldVideoUrls = itemMap.get(item.getSeatInfoId()).getVideoUrl().split(";");
			}
			// Counts segments needing download: old "a;b;c", new "a;x" with files present starts
			// at 2, segment 1 matches and drops it to 1, so one file is queued.
			int num = videoUrls.length;
			LogUtils.log(TAG, "num1:" + num);
			for (int j = 0, mLength = videoUrls.length; j < mLength; j++) {

				file = itemFile("video", item.getKeyword() + "_"
						+ (j + 1));

				if (oldVideoUrls != null && j < oldVideoUrls.length) {
					if (videoUrls[j].equals(oldVideoUrls[j]) && file.exists()) {
						num--;
					}
				}
			}
			LogUtils.log(TAG, "num2:" + num);
			prepareDownloadFile(item, num);
			// Old had three segments and new has two: file keyword_3 is deleted.
			if (oldVideoUrls != null && videoUrls.length < oldVideoUrls.length) {
				File oldFile;
				for (int k = oldVideoUrls.length; k > videoUrls.length; k--) {
					oldFile = itemFile("video", item.getKeyword()
							+ "_" + k);
					if (oldFile.exists()) {
						oldFile.delete();
						LogUtils.log(TAG, "删除坑位文件：" + oldFile.getAbsolutePath());
					}
				}
			}
		}
		}
		}
		String oldType = itemMap.get(item.getSeatInfoId()).getType();
		// A changed type removes the files kept for the old type.
		if (!item.getType().equals(oldType)) {
			onTypeChange(item, oldType);
		}
	}

	/**
	 * Deletes the files a type keeps: 8 video, 6 or 7 pic, 1 apk, 2 image, and for 4 one video per
	 * old segment, keyword_1 to keyword_n. Type 4 needs the seatInfoId in itemMap.
	 */
	private void onTypeChange(Item item, String oldType) {

		File file;
		if ("8".equals(oldType)) {
			file = itemFile("video", item.getKeyword());
			if (file.exists()) {
				file.delete();
			}
		} else if ("6".equals(oldType) || "7".equals(oldType)) {
			file = itemFile("pic", item.getKeyword());
			if (file.exists()) {
				file.delete();
			}
		} else if ("1".equals(oldType)) {
			file = itemFile("apk", item.getKeyword());
			if (file.exists()) {
				file.delete();
			}
		} else if ("2".equals(oldType)) {
			file = itemFile("image", item.getKeyword());
			if (file.exists()) {
				file.delete();
			}
		} else if ("4".equals(oldType)) {
			String[] oldVideoUrls = null;
			if (!TextUtils.isEmpty(itemMap.get(item.getSeatInfoId()).getVideoUrl())) {
				oldVideoUrls = itemMap.get(item.getSeatInfoId()).getVideoUrl().split(";");
			}
			if (oldVideoUrls != null) {
				for (int j = 0, mLength = oldVideoUrls.length; j < mLength; j++) {

					file = itemFile("video", item.getKeyword() + "_"
							+ (j + 1));
					if (file.exists()) {
						file.delete();
					}

				}
			}

		}
	}

	/**
	 * Returns a file in the named private directory, and throws IllegalArgumentException when the
	 * name resolves outside it: "../x" fails, and so does an empty name, whose path equals the
	 * directory itself.
	 */
	private File itemFile(String dirName, String name) {
		File dir = mContext.getDir(dirName, Context.MODE_PRIVATE);
		File file = new File(dir, name);
		try {
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				throw new IllegalArgumentException("Invalid file name: " + name);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name: " + name, e);
		}
		return file;
	}

	/**
	 * Queues the item and adds count to the media files the callbacks must see before updateSp.
	 */
	private void prepareDownloadFile(Item item, int count) {
		itemFileList.add(item);
		itemFileCount += count;
		LogUtils.log(TAG, "prepareDownloadFile---->itemFileCount:" + itemFileCount);
	}

	/**
	 * Downloads the icon now and queues all media: one file for types 2 and 8, one per segment for
	 * type 4.
	 */
	private void reDownloadFile(Item item) {
		File iconFile;

		if (!TextUtils.isEmpty(item.getIconUrl())) {
			iconFile = itemFile("pic", item.getKeyword());
			itemCount++;
			downFile(item.getIconUrl(), iconFile.getAbsolutePath(), true);
		}

		if ("2".equals(item.getType()) || "8".equals(item.getType())) {
			prepareDownloadFile(item, 1);
		} else if ("4".equals(item.getType())) {
			if (!TextUtils.isEmpty(item.getVideoUrl())) {
				String[] videoUrls = item.getVideoUrl().split(";");
				prepareDownloadFile(item, videoUrls.length);
			}
		}

	}

	/**
	 * Index into the address list of loadServerInfo; it moves forward only on failure.
	 */
	int urlIndex = 0;
	/**
	 * Download completions counted in callbacks; shared by icons and media and reset to 0 after
	 * each phase completes.
	 */
	int finishCount = 0;

	/**
	 * An empty URL lowers the matching expected count instead of downloading, so completion checks
	 * stay reachable.
	 */
	@SuppressWarnings("deprecation")
	private void downFile(String url, final String path, final boolean isItemIcon) {
		try {
			if (url == null || "".equals(url)) {
				if (isItemIcon) {
					itemCount--;
				} else {
					itemFileCount--;
				}
				return;
			}
			// Cleared before each download so a run that stops midway leaves isFinished false for
			// the next run.
			sp.edit().putBoolean("isFinished", false).commit();
			if (isItemIcon) {
				iconIsDownloaded = false;
			}
			HttpUtils http = new HttpUtils();

			http.download(url, path, true, new RequestCallBack<File>() {

				@Override
				public void onStart() {
					LogUtils.log(TAG, "downFile-->>onStart");
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.log(TAG, "downFile-->>onFailure-->msg:" + msg);
					// Failures while offline are not counted, so that phase cannot complete in
					// this run and isFinished stays false.
					if (NetWorkUtils.isNetworkConnected(mContext)) {
						finishCount++;
						updateUI(isItemIcon);
					} else {
						LogUtils.log(TAG, "downFile-->>onFailure-->网络连接出错");
					}
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					finishCount++;
					updateUI(isItemIcon);
				}

				private void updateUI(boolean isItemIcon) {
					LogUtils.log(TAG, "onSuccess-->>finishCount:" + finishCount);
					LogUtils.log(TAG, "onSuccess-->>itemCount:" + itemCount);
					LogUtils.log(TAG, "onSuccess-->>itemFileCount:" + itemFileCount);
					// Icons finish at finishCount reaching itemCount and then start the media;
					// media must match itemFileCount exactly before updateSp runs.
					if (isItemIcon && finishCount >= itemCount) {
						iconIsDownloaded = true;
						downLoadItemFile();
						LogUtils.log(TAG, "下载了  " + finishCount + "  个坑位图标");
						mainHandler.sendEmptyMessage(10005);
						finishCount = 0;
					} else if (!isItemIcon && finishCount == (itemFileCount)) {
						LogUtils.log(TAG, "下载了  " + finishCount + "  个坑位文件");
						updateSp();
						if (itemFileList != null) {
							itemFileList.clear();
							itemFileList = null;
						}
						finishCount = 0;
					}
				}
			});
		} catch (Exception e) {
			// A download that throws before starting counts as finished.
			finishCount++;
			LogUtils.log(TAG, "error:下载失败");
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * Waits for isPrepared by rescheduling itself every 500 ms, then starts each queued media
	 * download; with nothing queued it goes straight to updateSp.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void downLoadItemFile() {
		LogUtils.log(TAG, "downLoadItemFile-->isPrepared:" + isPrepared);
		if (!isPrepared) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					downLoadItemFile();
				}
			}, 500);
		} else {
			LogUtils.log(TAG, "downLoadItemFile-->itemFileList:" + itemFileList);
			if (itemFileList == null || itemFileList.size() == 0) {
				LogUtils.log(TAG, "updateSp()333");
				updateSp();
				return;
			}
			try {
				for (Item item : itemFileList) {
					if (item.getType().equals("2")) {
						File file = itemFile("image", item.getKeyword());
						downFile(item.getImgUrl(), file.getAbsolutePath(), false);
					} else if ("4".equals(item.getType())) {
						String[] videoUrls = item.getVideoUrl().split(";");
						String[] oldVideoUrls = null;
						if (itemMap != null && itemMap.get(item.getSeatInfoId()) != null) {
							if (!TextUtils.isEmpty(itemMap.get(item.getSeatInfoId()).getVideoUrl())) {
								oldVideoUrls = itemMap.get(item.getSeatInfoId()).getVideoUrl().split(";");
							}
						}
						for (int j = 0, mLength = videoUrls.length; j < mLength; j++) {
							File file = itemFile("video", item.getKeyword()
									+ "_" + (j + 1));
							// After an incomplete earlier run every segment is fetched; otherwise
							// only segments that are new, changed or missing on disk.
							if (!isFinished) {
								downFile(videoUrls[j], file.getAbsolutePath(), false);
							} else {
								if (oldVideoUrls == null || j >= oldVideoUrls.length
										|| !videoUrls[j].equals(oldVideoUrls[j]) || !file.exists()) {
									downFile(videoUrls[j], file.getAbsolutePath(), false);
								}
							}
						}
					} else if ("8".equals(item.getType())) {
						File file = itemFile("video", item.getKeyword());
						downFile(item.getVideoUrl(), file.getAbsolutePath(), false);
					}
				}
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
				// An exception stops the loop, and only one expected file is subtracted.
				itemFileCount--;
				LogUtils.log(TAG, "预下载出错！");
			}
		}
	}

	boolean spIsSaved = false;

	/**
	 * Records the sync as complete only once per instance, and only after the database writes and
	 * all icon downloads.
	 */
	private void updateSp() {
		LogUtils.log(TAG, "updateSp-》spIsSaved：" + spIsSaved);
		if (spIsSaved) {
			LogUtils.log(TAG, "updateSp-》SP已经更新，不需要再次更新");
			return;
		}

		LogUtils.log(TAG, "updateSp-》itemIsSaved：" + itemIsSaved);
		if (!itemIsSaved) {
			LogUtils.log(TAG, "updateSp-》坑位数据还没保存到数据库中不能更新SP");
			return;
		}
		if (!iconIsDownloaded) {
			LogUtils.log(TAG, "updateSp---》》坑位图标还没下载完成不能更新SP");
			return;
		}
		LogUtils.log(TAG, "将要更新SP");
		// Storing uTime lets a later run with the same uTime and updateCount at least 1 return
		// before the item loop.
		sp.edit().putLong("uTime", uTime).commit();
		if (!"".equals(sp.getString("json", ""))) {
			sp.edit().remove("json").commit();
		}

		int updateCount = sp.getInt("updateCount", 0);
		sp.edit().putInt("updateCount", updateCount + 1).commit();

		sp.edit().putBoolean("isFinished", true).commit();
		spIsSaved = true;
	}

	/**
	 * true when the start-ad query returns a non-empty list; false on none or on any exception.
	 */
	private boolean hasStartAdv() {
		boolean res = false;
		try {
			List<Item> mItemList = null;
			ItemDBManager db = new ItemDBManager(mContext);
			mItemList = db.queryStartAdv(null);
			if (mItemList != null && mItemList.size() != 0) {
				res = true;
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return res;
	}

	/**
	 * Runs one refresh; WHAT_UPDATE_ITEM_END is sent whenever loadServerInfo returns, whether it
	 * failed, returned early or finished.
	 */
	@Override
	public void run() {
		LogUtils.log(TAG, "run");
		try {
			loadServerInfo();
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		mainHandler.sendEmptyMessage(Configuration.WHAT_UPDATE_ITEM_END);
		LogUtils.log(TAG, "run--->end");
	}

}
