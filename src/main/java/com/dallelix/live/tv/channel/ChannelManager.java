/*
 * Keeps a single in-memory catalog of live-TV channels and categories, plus the state of what is
 * playing. initData rebuilds the channel list and the main, child and display category lists from
 * the database, applying closed, share-code and distribution-hide filters; currentChannel and its
 * urlIndex decide which stream is played. Play, EPG, playback, time-shift and program-info
 * requests each wrap a callable in a task and submit it to one shared thread pool, cancelling the
 * earlier task of the same kind first. initDex loads a parser class from a dex file and keeps its
 * instance and method handles in package-private fields; those fields are null until setConfig or
 * initDex succeeds. The constructor binds a P2P service, which can later be rebound or stopped.
 */
package com.dallelix.live.tv.channel;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.tortavik.sdk.Cibnp2pService;
import com.tortavik.sdk.ICibnp2pService;
import com.dallelix.live.tv.App;
import com.dallelix.live.tv.ChannelChangeListener;
import com.dallelix.live.tv.ChannelControl;
import com.dallelix.live.tv.DataCallback;
import com.dallelix.live.tv.EpgInfoListener;
import com.dallelix.live.tv.ProgramListener;
import com.dallelix.live.tv.TimeShiftCallback;
import com.dallelix.live.tv.UpdateListener;
import com.dallelix.live.tv.data.Constants;
import com.dallelix.live.tv.data.DBConstants;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Broadtime;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.HideCategoty;
import com.dallelix.live.tv.data.bean.Mvideo;
import com.dallelix.live.tv.data.bean.ShopChannel;
import com.dallelix.live.tv.data.bean.UpdateInfo;
import com.dallelix.live.tv.utils.AppUtils;
import com.dallelix.live.tv.utils.ChannelAliasUtils;
import com.dallelix.live.tv.utils.DateUtils;
import com.dallelix.live.tv.utils.DownloadManager;
import com.dallelix.live.tv.utils.FileUtils;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.utils.Md5Utils;
import com.dallelix.live.tv.utils.PrefsUtils;
import com.dallelix.live.tv.utils.UrlResolver;
import com.dallelix.live.tv.utils.VideoUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChannelManager {
	/**
	 * Double-checked locking needs this field to be volatile, so that another thread never sees a
	 * partly constructed manager.
	 */
	public static volatile ChannelManager instance;

	/**
	 * Overseas mode turns on only when the first flag is stored as true and the second is missing
	 * or true. It goes into a static field that nothing in this class sets back to false. The
	 * first getInstance call also starts the P2P binding.
	 */
	private ChannelManager() {
		if (PrefsUtils.getInstance().getBoolean("sk_isoverseasuser", false)
				&& PrefsUtils.getInstance().getBoolean("sk_isoverseasuser_back", true)) {
			overseasUser = true;
		}
		bindP2pService();
	}

	public static ChannelManager getInstance() {
		if (instance == null) {
			synchronized (ChannelManager.class) {
				if (instance == null) {
					instance = new ChannelManager();
				}
			}
		}
		return instance;
	}

	public void releaseVideo() {
		// currentVideo is only set by playChannel for ct "1" and "2" channels, and is reset to
		// null at the start of every playChannel call.
		if (currentVideo != null) {
			VideoUtils.release(currentVideo);
		}
	}

	/** The channel's position in the list, or -1 when the list no longer holds it. */
	public int indexOfChannel(String channelId, int ctype) {
		// Both the id and the ctype must match, so an entry with the same id under another ctype
		// is not returned.
		int pos = -1;
		if (channels != null && channels.size() > 0) {
			for (Channel channel : channels) {
				if (channelId.equals(channel.getId()) && ctype == channel.getCtype()) {
					pos = channels.indexOf(channel);
					break;
				}
			}
		}
		return pos;
	}

	public void setCurrentChannel(Channel currentChannel) {
		this.currentChannel = currentChannel;

	}

	/**
	 * The channel becomes current even when it has no playback sources. Only a channel with at
	 * least one syurl cancels the pending playback task, reports program index 0 and resolves its
	 * first syurl for the start/end window. A channel without syurls gets no callback at all.
	 */
	public void loadPlaybackUrl(Channel channel, ProgramListener callback, String title, long start, long end) {
		if (channel != null) {
			this.currentChannel = channel;
			if (currentChannel.getSyurls() != null && currentChannel.getSyurls().size() != 0) {
				if (playbackTask != null) {
					playbackTask.cancel(true);
					playbackTask = null;
				}
				if (callback != null)
					callback.onProgramIndex(0);
				String url = currentChannel.getSyurls().get(0);
				url = UrlResolver.getInstance().resolve(url);
				playbackTask = new PlaybackUrlTask(this, new PlayBackUrlCallable(this, url, start, end), callback,
						title, start, end);
				executor.submit(playbackTask);
			}
		}
	}

	/**
	 * Unlike loadCurrentEpg, this keeps no handle to the task, so several now/next requests can
	 * run at once.
	 */
	public void loadChannelEpg(Channel channel, EpgInfoListener callback) {
		if (channel != null) {
			executor.submit(new NowNextEpgTask(this, new EpgRequest(this, channel.getEpg_id()), callback));
		}
	}

	/**
	 * The parser is reloaded first. Then every cache is emptied, including broadtimeMap, which
	 * reInitData keeps, so cacheBroadtimes must be called again afterwards. initData then rebuilds
	 * the lists using the new config's hide rules.
	 */
	public void setConfig(ConfigInfo config) {
		this.config = config;
		initDex();
		VideoUtils.clearCache();
		broadtimeMap.clear();
		shopChannelMap.clear();
		channels.clear();
		childCategories.clear();
		mainCategories.clear();
		displayCategories.clear();
		initData();
	}

	/**
	 * Does something only when the installed version code is lower than the offered one. For
	 * example, installed 120 and offered 121 with a file whose MD5 matches calls onUpdate at once,
	 * with installUrl set to that file. Offered 121 with a missing or corrupt file downloads to
	 * the same path. Offered 120 does nothing.
	 */
	public void checkUpdate(UpdateInfo info, UpdateListener listener) {
		int current = AppUtils.getVersionCode(App.appContext);
		int code = info.getVerCode();
		String md5 = info.getMd5();
		if (current < code) {
			String path = FileUtils.getDir(App.appContext, "files").getAbsolutePath() + File.separator
					+ Constants.UPDATE_APK_NAME;
			String url = info.getApkUrl();
			File file = new File(path);
			if (file.exists() && Md5Utils.verify(path, md5)) {
				info.setInstallUrl(path);
				// do update callback
				if (listener != null) {
					listener.onUpdate(info);
				}
			} else {
				DownloadManager.getInstance().download(url, new UpdateDownloadCallback(this, path, info, listener));
			}
		}
	}

	/**
	 * The controller sees these calls in order: onChannelStart, then onNoChannel or onBlackout(1)
	 * and a stop. Otherwise it gets onBlackout(0), an optional onShopImages, onSourceChosen and an
	 * optional openApp, and then the URL task is submitted. With a null controller the blackout
	 * branch is not taken.
	 */
	public void playChannel(final ChannelControl controller) {
		currentVideo = null;
		if (null != controller) {
			controller.onChannelStart();
		}
		if (null == currentChannel) {
			if (null != controller) {
				controller.onNoChannel();
			}
		} else {
			// A timestamp of 0 makes isInBroadcastTime test the current time.
			if (isInBroadcastTime(0) && null != controller) {
				controller.onBlackout(1);
			} else {
				if (null != controller) {
					controller.onBlackout(0);
				}
				if (playUrlTask != null) {
					playUrlTask.cancel(true);
					playUrlTask = null;
				}
				if (currentChannel.getUrls() != null && currentChannel.getUrls().size() != 0) {
					// urlIndex is the source chosen by switchUrl, setPrevUrl or changeUrlIndex.
					String url = currentChannel.getUrls().get(currentChannel.getUrlIndex());
					// For ct "1" and "2", a video stamped with the current time is built and its
					// index URL is played instead of the raw source.
					if ("1".equals(currentChannel.getCt()) || "2".equals(currentChannel.getCt())) {
						currentVideo = VideoUtils.buildVideo(url, currentChannel.getId(), System.currentTimeMillis());
						url = currentVideo.getIndexUrl();
					}
					// ctype 9000 is the custom category that loadCategories adds, and its URLs are
					// played as stored, without the resolver.
					if (currentChannel.getCtype() != 9000) {
						url = UrlResolver.getInstance().resolve(url);
					}
					if (!TextUtils.isEmpty(url) && url.startsWith("gwpd://")) {
						url = url.replace("gwpd://", "");
						ShopChannel shopChannel = shopChannelMap.get(url);
						if (shopChannel != null) {
							url = shopChannel.getStreamUrl();
							String saleUrl = shopChannel.getSaleUrl();
							String imgUrl = shopChannel.getImgUrl();
							if (null != controller) {
								controller.onShopImages(saleUrl, imgUrl);
							}
						}

					}
					if (null != controller) {
						controller.onSourceChosen(url);
					}
					if (url.contains("apk://") && null != controller) {
						controller.openApp(url.replace("apk://", ""));
					}

					playUrlTask = new PlayUrlLoadTask(this, new UrlCallable(this, url), controller);
					executor.submit(playUrlTask);
				}
			}
		}
	}

	/**
	 * Cancels the previous EPG task with interruption, so a slow answer for an earlier channel
	 * does not reach the listener after a switch.
	 */
	public void loadCurrentEpg(EpgInfoListener listener) {
		if (currentChannel != null) {
			if (epgTask != null) {
				epgTask.cancel(true);
				epgTask = null;
			}
			epgTask = new ChannelEpgTask(this, new EpgRequest(this, currentChannel.getEpg_id()), listener);
			executor.submit(epgTask);
		}
	}

	public void setChannelListener(ChannelChangeListener listener) {
		channelListener = listener;
	}

	/**
	 * offset is in seconds back from now. The target in milliseconds is (whole seconds now −
	 * offset) × 1000; for example, now 1,000,000 s and offset 300 gives 999,700,000 ms. A target
	 * inside a blackout window reports state 1 and loads nothing. Otherwise the state is 0 and the
	 * first syurl is resolved and fetched. hasSourceUrls reports whether that list has an entry.
	 */
	public void loadTimeShiftUrl(TimeShiftCallback callback, int offset) {
		if (currentChannel != null) {
			if (timeShiftTask != null) {
				timeShiftTask.cancel(true);
				timeShiftTask = null;
			}
			boolean isInRange = isInBroadcastTime(
					((int) (System.currentTimeMillis() / 1000L) - offset) * 1000L);
			if (isInRange && callback != null) {
				callback.onTimeShiftState(1);
			} else {
				if (callback != null) {
					callback.onTimeShiftState(0);
				}
				String url = currentChannel.getSyurls().get(0);
				url = UrlResolver.getInstance().resolve(url);
				timeShiftTask = new TimeShiftUrlTask(this, new TimeShiftUrlCallable(this, url, offset), callback);
				executor.submit(timeShiftTask);
			}
		}
	}

	/**
	 * Needs no current channel: the EPG id and program time come straight from the caller.
	 */
	public void loadProgramInfo(String epgId, String programTime, DataCallback callback) {
		if (programInfoTask != null) {
			programInfoTask.cancel(true);
			programInfoTask = null;
		}
		programInfoTask = new StringLoadTask(this, new ProgramInfoCallable(this, epgId, programTime), callback);
		executor.submit(programInfoTask);
	}

	public void updateRecord(String url, int ctype, long timestamp, int urlIndex) {
		VideoUtils.saveRecord(url, ctype, timestamp, urlIndex);
	}

	/**
	 * Entries are keyed by channel id, so a later entry with the same cid replaces an earlier one.
	 * reInitData keeps this map, while setConfig clears it.
	 */
	public void cacheBroadtimes(List<Broadtime> broadtimes) {
		if (broadtimes != null && broadtimes.size() > 0) {
			for (Broadtime b : broadtimes) {
				if (b != null) {
					broadtimeMap.put(b.getCid(), b);
				}
			}
		}
	}

	/**
	 * Takes the first channel with this id whose ctype is neither 0 nor 9000. If none is found and
	 * no channel is current yet, it falls back to the stored start channel and then to the first
	 * entry in the list. Because the fallbacks test currentChannel, a channel that is already
	 * selected stays selected when the id is not found.
	 */
	public void selectChannelById(String id) {
		try {
			if (channels != null && channels.size() > 0) {
				for (Channel c : channels) {
					if (c.getId().equals(id)) {
						LogUtil.d("channel getCtype=" + c.getCtype());
						if (c != null && c.getCtype() != 0 && c.getCtype() != 9000) {
							currentChannel = c;
							break;
						}
					}
				}
				if (currentChannel == null) {
					String defaultId = PrefsUtils.getInstance()
							.getString("SHARED_PREFS_KEY_STARTCHANNEL", "");
					for (Channel c : channels) {
						if (defaultId.equals(c.getId())) {
							currentChannel = c;
							break;
						}
					}
				}
				if (currentChannel == null) {
					currentChannel = channels.get(0);
				}
			}
		} catch (UnsupportedOperationException e) {
		} catch (ClassCastException e) {
		} catch (IllegalArgumentException e) {
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Advances urlIndex with wrap-around and writes the channel back into the list. For example,
	 * with 3 sources at index 2, pos 3 is past max 2 and wraps to 0. If isAuto is set, index 0 is
	 * stored, the next channel becomes current and onChannelChanged fires, because every source of
	 * this channel has been tried. A manual wrap just stores 0 and notifies no one.
	 */
	public void switchUrl(boolean isAuto) {
		try {
			if (currentChannel != null && currentChannel.getUrls() != null && currentChannel.getUrls().size() > 0) {
				int pos = currentChannel.getUrlIndex();
				int max = currentChannel.getUrls().size() - 1;
				pos++;
				if (pos > max) {
					pos = 0;
					if (isAuto) {
						// no more next url,prepare next channel
						currentChannel.setUrlIndex(pos);
						int index = indexOfChannel(currentChannel.getId(), currentChannel.getCtype());
						if (index != -1) channels.set(index, currentChannel);

						setNextChannel();
						if (channelListener != null) {
							channelListener.onChannelChanged();
						}
						return;
					}
				}
				currentChannel.setUrlIndex(pos);
				int index = indexOfChannel(currentChannel.getId(), currentChannel.getCtype());
				if (index != -1) channels.set(index, currentChannel);
				if (channelListener != null && isAuto) {
					channelListener.onChannelChanged();
				}
			}
		} catch (UnsupportedOperationException e) {
		} catch (ClassCastException e) {
		} catch (IllegalArgumentException e) {
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * keyword is a parent's keyword, tested against the ptype of each child category.
	 */
	public boolean hasChildCategory(int keyword) {
		if (childCategories != null && childCategories.size() > 0) {
			for (Categoty c : childCategories) {
				if (keyword == c.getPtype()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true when the current channel has a broadcast-time entry, the stored province
	 * matches the entry's provinces, and one "start-end" entry in times covers the moment.
	 * Overseas users and channels without an entry always get false. Callers treat true as a
	 * blackout.
	 */
	public boolean isInBroadcastTime(long timestamp) {
		if (currentChannel != null && !overseasUser) {
			Broadtime broadtime = broadtimeMap.get(currentChannel.getId());
			if (broadtime != null) {
				String currentProv = PrefsUtils.getInstance().getString("sk_province", "广东");
				List<String> provinces = broadtime.getProv();

				boolean isProvCheck = true;

				// A missing or empty province list matches every province. Otherwise an entry only
				// has to contain the stored province name as a substring.
				if (provinces != null && provinces.size() > 0) {
					isProvCheck = false;
					for (String p : provinces) {
						if (p.contains(currentProv)) {
							isProvCheck = true;
							break;
						}
					}
				}

				List<String> times = broadtime.getTimes();
				if (times != null && times.size() > 0) {
					boolean isInRange = false;
					if (isProvCheck) {
						for (String time : times) {
							if (!TextUtils.isEmpty(time) && time.contains("-")) {
								// Only the first two pieces of the split are passed on, and
								// DateUtils interprets their format.
								String[] str = time.split("-");
								isInRange = timestamp == 0 ? DateUtils.isTimeInRange(str[0], str[1])
										: DateUtils.isTimeInRange(str[0], str[1], timestamp);
								if (isInRange) {
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns a new list, so initData can call removeAll with it on channels without changing the
	 * list it iterates.
	 */
	public List<Channel> getChannelsByType(int ctype) {
		List<Channel> types = new ArrayList<>();
		if (channels != null && channels.size() > 0) {
			for (Channel channel : channels) {
				if (ctype == channel.getCtype()) {
					types.add(channel);
				}
			}
		}
		return types;
	}

	/**
	 * For a non-numeric key, a few Chinese words are first mapped to CCTV- and HD and hyphens are
	 * removed. Titles get the same hyphen and HD treatment, so both sides compare hyphen-free and
	 * case-insensitively, and the key's alias is tried as well. An exact number or a title match
	 * counts as a full match; a channel number that only starts with the key is kept as a
	 * candidate. For example, key "5" fully matches channel 5 and adds 50 and 51 as candidates.
	 * The method returns null when nothing fully matched, an empty list for an empty key or an
	 * empty catalog, and otherwise at most 12 results in ChannelNumComparator order.
	 */
	public List<Channel> searchChannels(String key) {
		List<Channel> matches = new ArrayList<>();
		boolean matched = false;
		if (!TextUtils.isEmpty(key) && channels != null && channels.size() > 0) {
			if (!TextUtils.isDigitsOnly(key)) {
				key = key.replace("央视", "CCTV-");
				key = key.replace("中央", "CCTV-");
				key = key.replace("高清", "HD");
				key = key.replace("-", "");
			}
			String alias = ChannelAliasUtils.getAlias(key);
			for (Channel channel : channels) {
				if (String.valueOf(channel.getNum()).equals(key)
						|| channel.getTitle().replace("-", "").replace("高清", "HD").toUpperCase(Locale.getDefault())
						.contains(key.toUpperCase(Locale.getDefault()))
						|| channel.getTitle().replace("-", "").replace("高清", "HD").toUpperCase(Locale.getDefault())
						.contains(alias.toUpperCase(Locale.getDefault()))) {
					if (channel.getCtype() == 0 || channel.getCtype() == 9000) {
						continue;
					}
					// A full match goes to the front unless its number equals that of the entry
					// already at the front, in which case it is appended.
					if (matches.size() > 0) {
						Channel c = matches.get(0);
						if (c != null) {
							if (c.getNum() != channel.getNum()) {
								matches.add(0, channel);
							} else {
								matches.add(channel);
							}
						}
					} else {
						matches.add(0, channel);
					}
					matched = true;
				} else if (String.valueOf(channel.getNum()).startsWith(key)) {
					if (channel.getCtype() == 0 || channel.getCtype() == 9000) {
						continue;
					}
					matches.add(channel);
				}
			}
			if (matched) {
				Collections.sort(matches, new ChannelNumComparator(this));
				if (matches != null && matches.size() > 12) {
					matches = matches.subList(0, 12);
				}
			} else {
				matches = null;
			}
		}
		return matches;
	}

	/**
	 * Unbinds a held service before creating a connection for the host stored in prefs, so
	 * repeated calls rebind instead of stacking bindings. The binding itself is asynchronous.
	 */
	public void bindP2pService() {
		if (p2pService != null) {
			App.appContext.unbindService(p2pConnection);
			p2pService = null;
		}
		if (p2pConnection != null) {
			p2pConnection = null;
		}
		String domain = PrefsUtils.getInstance().getString("p2p_conf_host", "p2p-conf.starschina.com");

		p2pConnection = new P2pServiceConnection(this, domain);
		Intent service = new Intent(App.appContext, Cibnp2pService.class);
		App.appContext.bindService(service, p2pConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Every favorite change rebuilds the whole catalog through reInitData, so the in-memory lists
	 * match the database.
	 */
	public void addFavorite(Channel channel) {
		DBManager.getInstance().insertFavorite(channel.getId(), channel.getTitle());
		reInitData();
	}

	/**
	 * Stores the channels in the custom table and then empties the caller's list. A null or empty
	 * list changes nothing and triggers no rebuild.
	 */
	public void setCustomChannels(List<Channel> customChannels) {
		if (customChannels != null && customChannels.size() > 0) {
			DBManager.getInstance().insertChannels(customChannels, DBConstants.TAB_NAME_CUSTOM);
			customChannels.clear();
			long start = System.currentTimeMillis();
			reInitData();
			LogUtil.d("setCustomChannels reInitData cost time = " + (System.currentTimeMillis() - start) + "ms");
		}

	}

	public String getShopImageUrl(String realUrl) {
		realUrl = UrlResolver.getInstance().resolve(realUrl);
		if (!TextUtils.isEmpty(realUrl) && realUrl.startsWith("gwpd://")) {
			realUrl = realUrl.replace("gwpd://", "");
			ShopChannel shopChannel = shopChannelMap.get(realUrl);
			if (shopChannel != null) {
				return shopChannel.getImgUrl();
			}
		}
		return null;
	}

	public List<Categoty> getChildCategories(int ptype) {
		List<Categoty> children = new ArrayList<>();
		if (childCategories != null && childCategories.size() > 0) {
			for (Categoty categoty : childCategories) {
				if (ptype == categoty.getPtype()) {
					children.add(categoty);
				}
			}
		}
		return children;
	}

	/**
	 * Unlike the unbind in bindP2pService, this also stops the service. It only acts while a
	 * service is held.
	 */
	public void unbindP2pService() {
		if (p2pService != null) {
			App.appContext.unbindService(p2pConnection);
			Intent intent = new Intent(App.appContext, Cibnp2pService.class);
			App.appContext.stopService(intent);
			p2pService = null;
		}
	}

	public void removeFavorite(Channel channel) {
		DBManager.getInstance().deleteFavorite(channel.getId());
		reInitData();
	}

	/**
	 * Each category's closed flag is stored as 1 (closed) or 0 (open). The caller's list is
	 * emptied, then the catalog is rebuilt so that closed categories and their channels drop out.
	 */
	public void updateCategories(List<Categoty> updated) {
		if (updated != null && updated.size() > 0) {
			for (Categoty cat : updated) {
				if (cat.isClosed()) {
					DBManager.getInstance().repalceCategotyManager(cat.getKeyword(), 1);
				} else {
					DBManager.getInstance().repalceCategotyManager(cat.getKeyword(), 0);
				}
			}
			updated.clear();
			long start = System.currentTimeMillis();
			reInitData();
			LogUtil.d("setUpdateCategotyManager reInitData cost time = " + (System.currentTimeMillis() - start) + "ms");
		}
	}

    /**
     * Appends to the category lists, so callers (setConfig, reInitData) must clear them first.
     * channels, by contrast, is replaced outright by the database query.
     */
    public void initData() {
		LogUtil.d("initData");

		loadShopChannels();
		// The distribution-channel name comes from manifest meta-data. A hide rule applies only if
		// its id equals that name.
		String channelName = AppUtils.getMetaData(App.appContext, "UMENG_CHANNEL");
		String currentProv = PrefsUtils.getInstance().getString("sk_province", "北京");

		// categories hidden for this distribution channel in the configured provinces
		List<String> provs = null;
		boolean isChannelCheck = false;
		boolean isProvCheck = false;
		List<Integer> ctypes = null;
		HideCategoty hideCategoty;
		// Hide rules are skipped when there is no config or for overseas users. Both
		// isChannelCheck and isProvCheck must be true for the rule's ctypes to be hidden below; a
		// province of "All" matches any stored province.
		if (config != null && (hideCategoty = config.getHideCategoty()) != null && !overseasUser) {
			List<HideCategoty.HideChannel> hideChannels = hideCategoty.getChannels();

			if (hideChannels != null && hideChannels.size() > 0) {
				for (int i = 0; i < hideChannels.size(); i++) {
					HideCategoty.HideChannel channel = hideChannels.get(i);
					if (channel != null && channelName.equals(channel.getId())) {
						provs = channel.getProvince();
						ctypes = channel.getCtype();
						isChannelCheck = true;
						break;
					}
				}
			}

			if (provs != null && provs.size() > 0) {
				for (int i = 0; i < provs.size(); i++) {
					if ("All".equalsIgnoreCase(provs.get(i)) || currentProv.equals(provs.get(i))) {
						isProvCheck = true;
						break;
					}
				}
			}
		}

		// A share-code category stays visible only when the stored code equals the entered one and
		// the two are not both 0. For example, 1234 against 1234 unlocks it, while 1234 against 0,
		// or 0 against 0, hides it together with its channels. The same unlock also exempts the
		// user from the distribution hide rule below.
		int shareCodeId = PrefsUtils.getInstance().getInt("sk_sharecode_id", -1999);
		int code = PrefsUtils.getInstance().getInt("sk_sharecode_code", 0);
		int code_input = PrefsUtils.getInstance().getInt("sk_sharecode_code_input", 0);


		channels = DBManager.getInstance().rawQueryChannels();
		// ct "3" channels are removed for overseas users before any category filtering.
		if (overseasUser) {
			channels.removeAll(getCt3Channels());
		}

		List<Categoty> categoties = loadCategories();

		if (categoties != null && categoties.size() > 0 && channels != null) {
			List<Categoty> closed = new ArrayList<>();
			for (Categoty c : categoties) {
				if (c.isClosed()) {
					closed.add(c);
					channels.removeAll(getChannelsByType(c.getKeyword()));
				}
				// For overseas users the category with keyword 6 is dropped from the lists, but
				// its channels are not removed here.
				if (overseasUser && c.getKeyword() == 6) {
					closed.add(c);
				}

				if (c.getKeyword() == shareCodeId) {
					if ((code == 0 && code_input == 0) || code != code_input) {
						closed.add(c);
						channels.removeAll(getChannelsByType(shareCodeId));
					}
				}

				if (isChannelCheck && isProvCheck && ((code == 0 && code_input == 0) || code != code_input)) {

					if (ctypes != null && ctypes.size() > 0) {
						for (int i = 0; i < ctypes.size(); i++) {
							if (c.getKeyword() == ctypes.get(i)) {
								closed.add(c);
								channels.removeAll(getChannelsByType(ctypes.get(i)));
							}
						}
					}
				}
			}
			// A category may have been added to closed more than once, and removeAll drops every
			// copy. A ptype of -1 marks a main category; any other ptype makes it a child.
			categoties.removeAll(closed);
			for (Categoty c : categoties) {
				if (c.getPtype() == -1) {
					mainCategories.add(c);
				} else {
					childCategories.add(c);
				}
			}
			categoties.clear();
		}
	// A main category is shown only when no child points to it. All children are appended after,
	// so a parent that has children is represented by them instead.
	if (mainCategories != null && mainCategories.size() > 0) {
		for (Categoty category : mainCategories) {
			if (!hasChildCategory(category.getKeyword())) {
				displayCategories.add(category);
			}
		}
	}
	displayCategories.addAll(childCategories);
	}

	/**
	 * An index at or past the number of sources is ignored. The list entry is updated too, so
	 * later lookups through channels see the same index.
	 */
	public void changeUrlIndex(int urlIndex) {
		try {
			if (currentChannel != null && currentChannel.getUrls().size() > 0) {
				if (urlIndex < currentChannel.getUrls().size()) {
					currentChannel.setUrlIndex(urlIndex);
					int index = indexOfChannel(currentChannel.getId(), currentChannel.getCtype());
					if (index != -1) channels.set(index, currentChannel);
				}
			}
		} catch (UnsupportedOperationException e) {
		} catch (ClassCastException e) {
		} catch (IllegalArgumentException e) {
		} catch (IndexOutOfBoundsException e) {
		}
	}

	public boolean isOverseasUser() {
		return overseasUser;
	}

	public void loadShopChannels() {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(DBConstants.TAB_NAME_SHOPCHANNELS);
		List<ShopChannel> shopChannels = DBManager.getInstance().rawQueryShopChannel(sql.toString(), null);
		if (shopChannels != null && shopChannels.size() > 0) {
			for (int i = 0; i < shopChannels.size(); i++) {
				shopChannelMap.put(String.valueOf(shopChannels.get(i).getId()), shopChannels.get(i));
			}
		}
	}

	/**
	 * Unlike setConfig, this keeps config, broadtimeMap and the loaded parser.
	 */
	public void reInitData() {
		shopChannelMap.clear();
		channels.clear();
		childCategories.clear();
		mainCategories.clear();
		displayCategories.clear();
		initData();
	}

	/**
	 * Works only when the database returned categories. It inserts the custom category (keyword
	 * 9000, main, fixed) at index 1 when custom channels exist and the preference allows it. It
	 * then moves the first category whose title contains the selected province to index 6, or 7
	 * once the custom category has been passed, capped at the list size, and forces that category
	 * to be a visible main one. For example, with 10 categories and the custom one at index 1, a
	 * province category at index 8 ends up at index 7.
	 */
	public List<Categoty> loadCategories() {
		List<Categoty> categoties = DBManager.getInstance().rawQueryCategoties();
		if (categoties != null && categoties.size() > 0) {
			// add CUSTOM categety
			if (DBManager.getInstance().hasCustomCategoty()
					&& PrefsUtils.getInstance().getBoolean("sk_custom", true)) {
				LogUtil.d("DBManager.getInstance().hasCustomCategoty()"
						+ DBManager.getInstance().hasCustomCategoty());

				Categoty categoty = new Categoty();
				categoty.setIsfixed(true);
				categoty.setClosed(false);
				categoty.setKeyword(9000);
				categoty.setOrderno(1);
				categoty.setPtype(-1);
				categoty.setTitle("自定义");
				categoty.setImage("");
				categoties.add(1, categoty);
			}
			// adjust alert cetegoty position
			String defaultProv = PrefsUtils.getInstance().getString("sk_province", "广东");
			// The province the user picked overrides the stored province, which serves as the
			// fallback.
			String currentProv = PrefsUtils.getInstance().getString("sk_set_province", defaultProv);
			int pos = 6;
			if (!TextUtils.isEmpty(currentProv)) {
				for (Categoty cat : categoties) {
					if (cat.getKeyword() == 9000) {
						pos = 7;
					}
					if (cat.getTitle().contains(currentProv)) {
						categoties.remove(cat);
						cat.setPtype(-1);
						cat.setIsfixed(true);
						cat.setClosed(false);
						categoties.add(Math.min(pos, categoties.size()), cat);
						break;
					}
				}
			}

		}
		return categoties;
	}

	/**
	 * true when the current channel's ctype equals the keyword of some child category.
	 */
	public boolean isChildCategoryPlaying() {
		if (currentChannel != null && childCategories != null && childCategories.size() > 0) {
			int ctype = currentChannel.getCtype();
			for (Categoty child : childCategories) {
				if (ctype == child.getKeyword()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Loads the parser class from the dex path given by FileUtils, writes optimized output to the
	 * app-private dex directory and uses the app class loader as parent. It builds the parser with
	 * the app context and looks up five methods by name and parameter types. On a reflective
	 * failure, retryInitDex retries once per manager. Fields assigned before the failing step keep
	 * their new values and the rest keep their old ones, which are null on the first load.
	 */
	public void initDex() {

		try {
			LogUtil.d("initDex");
			// load the parser from LiveDex.jar and look up its methods by name
			File dex = App.appContext.getDir("dex", Context.MODE_PRIVATE);
			ClassLoader cl = App.appContext.getClassLoader();
			DexClassLoader dcl = new DexClassLoader(FileUtils.getDexPath(App.appContext, Constants.DEX_NAME),
					dex.getAbsolutePath(), null, cl);
			Class<?> mainClass = dcl.loadClass("com.dallelix.live.source.MainParser");

			parser = mainClass.getConstructor(Context.class).newInstance(App.appContext);

			parserMethod = mainClass.getMethod("parser", String.class);
			parserMethod.setAccessible(true);

			playbackUrlMethod = mainClass.getMethod("getPlayBackUrl", String.class, Long.TYPE, Long.TYPE);

			playbackUrlMethod.setAccessible(true);

			timeShiftUrlMethod = mainClass.getMethod("getTimeShiftUrl", String.class, Integer.TYPE);
			timeShiftUrlMethod.setAccessible(true);

			programMethod = mainClass.getMethod("getProgram", String.class);
			programMethod.setAccessible(true);

			programInfoMethod = mainClass.getMethod("getProgramInfo", String.class, String.class);
			programInfoMethod.setAccessible(true);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			retryInitDex();
		} catch (SecurityException e) {
			e.printStackTrace();
			retryInitDex();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			retryInitDex();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			retryInitDex();
		} catch (InstantiationException e) {
			e.printStackTrace();
			retryInitDex();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			retryInitDex();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			retryInitDex();
		}
	}

	/**
	 * Returns an empty list when no channel is current.
	 */
	public List<Channel> getSameTypeChannels() {
		List<Channel> sameTypes = new ArrayList<>();
		if (currentChannel != null) {
			if (channels != null && channels.size() > 0) {
				int ctype = currentChannel.getCtype();
				for (Channel channel : channels) {
					if (ctype == channel.getCtype()) {
						sameTypes.add(channel);
					}
				}
			}
		}
		return sameTypes;
	}

	/**
	 * Gives the current channel's index among channels of its ctype, or 0 when it is absent. For
	 * example, for the same-type list [A, B, C] with B current, it returns 1.
	 */
	public int getCurrentChannelPos() {
		List<Channel> sameTypes = getSameTypeChannels();
		int pos = 0;
		if (sameTypes != null && sameTypes.size() > 0) {
			for (Channel channel : sameTypes) {
				if (currentChannel.getId().equals(channel.getId())
						&& currentChannel.getCtype() == channel.getCtype()) {
					pos = sameTypes.indexOf(channel);
					break;
				}
			}
			sameTypes.clear();
		}
		if (pos == -1) {
			pos = 0;
		}
		return pos;
	}

	public List<Channel> getCt3Channels() {
		List<Channel> ct3Channels = new ArrayList<>();
		if (channels != null && channels.size() > 0) {
			for (Channel channel : channels) {
				if ("3".equals(channel.getCt())) {
					ct3Channels.add(channel);
				}
			}
		}
		return ct3Channels;
	}

	public List<Categoty> getMainCategories() {
		return mainCategories;
	}

	/**
	 * For a channel in a child category, returns the index of the parent main category. Otherwise
	 * returns the index of the main category whose keyword equals the channel's ctype. Returns 0
	 * when nothing matches.
	 */
	public int getMainCategoryPos() {
		int pos = 0;
		if (currentChannel != null) {
			if (mainCategories != null && mainCategories.size() > 0) {

				if (!isChildCategoryPlaying()) {
					int ctype = currentChannel.getCtype();
					for (Categoty c : mainCategories) {
						if (ctype == c.getKeyword()) {
							pos = mainCategories.indexOf(c);
							break;
						}
					}
				} else {
					LogUtil.d("getMainCategotiesPos isChildCategoty");
					Categoty categoty = getChildCategory();
					if (childCategories != null && childCategories.size() > 0) {
						if (categoty != null) {
							for (Categoty c : mainCategories) {
								if (categoty.getPtype() == c.getKeyword()) {
									pos = mainCategories.indexOf(c);
									break;
								}
							}
						}
					}
				}
			}
		}
		if (pos == -1) {
			pos = 0;
		}
		return pos;
	}

	/**
	 * Picks the first child category whose keyword equals the current channel's ctype, or null.
	 */
	public Categoty getChildCategory() {
		Categoty categoty = null;
		if (currentChannel != null && childCategories != null && childCategories.size() > 0) {
			int ctype = currentChannel.getCtype();
			for (Categoty cat : childCategories) {
				if (ctype == cat.getKeyword()) {
					categoty = cat;
					break;
				}
			}
		}
		if (categoty != null) {
			LogUtil.d("getChildCatetogy categoty title=" + categoty.getTitle() + ",keyword="
					+ categoty.getKeyword() + ",keyword=" + categoty.getPtype());
		}
		return categoty;
	}

	/**
	 * Gives the playing child category's index among the siblings that share its ptype, in
	 * childCategories order. For example, siblings with keywords 10, 11 and 12 and a current ctype
	 * of 11 give 1. Returns 0 when no child category is playing.
	 */
	public int getChildCategoryPos() {
		int pos = -1;
		if (currentChannel != null) {
			if (childCategories != null && childCategories.size() > 0) {
				Categoty playingCategory = getChildCategory();
				if (playingCategory != null) {
					LogUtil.d("getChildCategotiesPos  categoty2=" + playingCategory.getPtype() + ", title" + playingCategory.getTitle());
				}
				List<Categoty> catList = new ArrayList<>();
				if (playingCategory != null) {
					LogUtil.d("getChildCategotiesPos0 ptype=" + playingCategory.getPtype());
					for (Categoty cat : childCategories) {
						LogUtil.d("getChildCategotiesPos1 categoty title=" + cat.getTitle()
								+ ",keyword=" + cat.getKeyword() + ",ptype=" + cat.getPtype());
						if (playingCategory.getPtype() == cat.getPtype()) {

							catList.add(cat);
						}
					}
					for (Categoty categoty : catList) {
						LogUtil.d("getChildCategotiesPos2 categoty title=" + categoty.getTitle() + ",keyword="
								+ categoty.getKeyword() + ",ptype=" + categoty.getPtype());
						if (playingCategory.getKeyword() == categoty.getKeyword()) {
							pos = catList.indexOf(categoty);
							break;
						}
					}
					catList.clear();
				}
			}

		}
		if (pos == -1) {
			pos = 0;
		}
		LogUtil.d("getChildCategotiesPos3 categoty position=" + pos);
		return pos;
	}

	public Channel getCurrentChannel() {
		return currentChannel;
	}

	/**
	 * Wraps from the last entry to the first. A current channel no longer in the list gives index
	 * -1, which becomes 0, so the first channel is selected.
	 */
	public void setNextChannel() {
		try {
			if (currentChannel != null) {
				if (channels.size() > 0) {
					int pos = indexOfChannel(currentChannel.getId(), currentChannel.getCtype());
					LogUtil.d("setNextChannel pos=" + pos);
					pos++;
					if (pos > channels.size() - 1) {
						pos = 0;
					}
					currentChannel = channels.get(pos);
				}
			}
		} catch (UnsupportedOperationException e) {
		} catch (ClassCastException e) {
		} catch (IllegalArgumentException e) {
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Wraps from the first entry to the last. A channel that is not found gives -1, which becomes
	 * -2 and then the last index.
	 */
	public void setPrevChannel() {
		try {
			if (currentChannel != null) {
				if (channels.size() > 0) {
					int pos = indexOfChannel(currentChannel.getId(), currentChannel.getCtype());
					pos--;
					if (pos < 0) {
						pos = channels.size() - 1;
					}
					currentChannel = channels.get(pos);
				}
			}
		} catch (UnsupportedOperationException e) {
		} catch (ClassCastException e) {
		} catch (IllegalArgumentException e) {
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Stores the currently selected source URL against the channel id.
	 */
	public void saveRecordUrl() {
		if (currentChannel != null) {
			if (!currentChannel.getUrls().isEmpty()) {
				DBManager.getInstance().replaceRecordUrl(currentChannel.getId(),
						currentChannel.getUrls().get(currentChannel.getUrlIndex()));
			}
		}
	}

	/**
	 * Steps urlIndex back with a wrap from 0 to the last source. Unlike switchUrl, it never
	 * changes channel or notifies a listener.
	 */
	public void setPrevUrl() {
		try {
			if (currentChannel != null && currentChannel.getUrls().size() > 0) {
				int pos = currentChannel.getUrlIndex();
				int max = currentChannel.getUrls().size() - 1;
				pos--;
				if (pos < 0) {
					pos = max;
				}
				currentChannel.setUrlIndex(pos);
				int index = indexOfChannel(currentChannel.getId(), currentChannel.getCtype());
				if (index != -1) channels.set(index, currentChannel);
			}
		} catch (UnsupportedOperationException e) {
		} catch (ClassCastException e) {
		} catch (IllegalArgumentException e) {
		} catch (IndexOutOfBoundsException e) {
		}
	}

	public void clearCustomChannels() {
		DBManager.getInstance().deleteCustomChannels();
		reInitData();
	}

	public boolean hasSourceUrls() {
		return currentChannel != null && currentChannel.getSyurls() != null && currentChannel.getSyurls().size() > 0;
	}

	/**
	 * retryCount is only ever incremented, so one initDex failure per manager gets exactly one
	 * retry.
	 */
	public void retryInitDex() {
		if (retryCount < 1) {
			retryCount++;
			initDex();
		}
	}

	public Mvideo getCurrentVideo() {
		return currentVideo;
	}

	/**
	 * Supplies the hide rules that initData reads.
	 */
	public ConfigInfo config;
	private List<Channel> channels = new ArrayList<>();
	private List<Categoty> displayCategories = new ArrayList<>();
	private List<Categoty> mainCategories = new ArrayList<>();
	private List<Categoty> childCategories = new ArrayList<>();

	/**
	 * Keyed by channel id and filled only by cacheBroadtimes.
	 */
	private Map<String, Broadtime> broadtimeMap = new HashMap<>();

	private Map<String, ShopChannel> shopChannelMap = new HashMap<>();
	public ICibnp2pService p2pService;
	public ServiceConnection p2pConnection;
	/**
	 * No core threads, an unbounded maximum and a SynchronousQueue mean each submit hands the task
	 * to an idle thread or starts a new one. Tasks never wait in a queue, and idle threads end
	 * after 10 seconds.
	 */
	public ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>());
	public ChannelChangeListener channelListener;
	public static boolean overseasUser = false;

	public Mvideo currentVideo;
	/**
	 * Each task kind keeps its latest task so that the next request of the same kind can cancel
	 * it.
	 */
	private UrlTask playbackTask;
	private PlayUrlTask playUrlTask;
	private EpgTask epgTask;
	private StringTask timeShiftTask;
	private StringTask programInfoTask;

	private int retryCount = 0;

	/**
	 * Set by initDex and package-private, so other classes in this package can reach the loaded
	 * parser directly.
	 */
	Object parser;
	Method parserMethod;
	Method playbackUrlMethod;
	Method timeShiftUrlMethod;
	Method programMethod;
	Method programInfoMethod;
	/**
	 * Null until a channel is selected. Several navigation methods replace it with an element of
	 * channels.
	 */
	Channel currentChannel;
}
