package com.dallelix.live.tv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dallelix.live.tv.channel.AppLoader;
import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.AppointmentInfo;
import com.dallelix.live.tv.data.bean.Broadtime;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.data.bean.ChannelEpgInfo;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.Mvideo;
import com.dallelix.live.tv.data.bean.RecApp;
import com.dallelix.live.tv.data.bean.UpdateInfo;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.utils.PrefsUtils;
import com.dallelix.live.tv.utils.VideoUtils;
import com.dallelix.live.tv.widget.TimeShiftView;

import java.util.List;

/**
 * The live screen's presenter over ChannelManager. It is also the listener that ChannelManager hands
 * its results back to (ChannelControl, EpgInfoListener, ChannelChangeListener, TimeShiftCallback,
 * ProgramListener, UpdateListener); results that arrive on a worker thread reach the view as
 * messages on the main thread.
 */
class LivePresenterImpl implements LivePresenter, ChannelControl, EpgInfoListener, ChannelChangeListener,
        TimeShiftCallback, ProgramListener, UpdateListener, Handler.Callback {
    static final int MSG_PLAY_URL = 1;
    static final int MSG_PLAY_VIDEO = 2;
    static final int MSG_EPG = 3;
    static final int MSG_HIDE_EPG = 4;
    /** arg1 1: the next source, 0: the same source again. */
    static final int MSG_RETRY = 5;
    static final int MSG_SEARCH = 6;
    static final int MSG_TIMESHIFT = 7;
    static final int MSG_PLAYBACK = 8;
    static final int MSG_UPDATE = 9;
    /** How long the info banner stays, and how long the number box waits for another digit. */
    static final long EPG_SHOW_MS = 5000L;
    static final long SEARCH_WAIT_MS = 3000L;

    final LiveView view;
    final ChannelManager manager = ChannelManager.getInstance();
    final Handler handler = new Handler(Looper.getMainLooper(), this);
    List<Channel> searchResult;
    boolean timeShifting;
    int playbackIndex;

    LivePresenterImpl(LiveView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_URL:
                view.updateEpgBanner(true);
                if (TextUtils.isEmpty((String) msg.obj)) {
                    // the plug-in has no stream for this source: the next one
                    retryNextSource(1000L);
                } else {
                    view.playUrl((String) msg.obj);
                }
                break;
            case MSG_PLAY_VIDEO:
                view.updateEpgBanner(true);
                view.showVideo((Mvideo) msg.obj);
                break;
            case MSG_EPG:
                view.showEpg((ChannelEpgInfo) msg.obj);
                startTimer();
                break;
            case MSG_HIDE_EPG:
                view.updateEpgBanner(false);
                break;
            case MSG_RETRY:
                if (msg.arg1 == 1) {
                    manager.switchUrl(true);
                } else {
                    replay();
                }
                break;
            case MSG_SEARCH:
                view.hideSearch();
                if (searchResult != null && !searchResult.isEmpty()) {
                    Channel found = searchResult.get(0);
                    for (Channel c : searchResult) {
                        if (String.valueOf(c.getNum()).equals(msg.obj)) {
                            found = c;
                            break;
                        }
                    }
                    playChannel(found);
                }
                break;
            case MSG_TIMESHIFT:
                if (timeShifting && !TextUtils.isEmpty((String) msg.obj)) {
                    view.playUrl((String) msg.obj);
                }
                break;
            case MSG_PLAYBACK:
                String[] range = (String[]) msg.obj;
                Channel channel = manager.getCurrentChannel();
                if (!TextUtils.isEmpty(range[0]) && channel != null) {
                    view.playUrl(range[0]);
                    view.showBackPlay(channel.getTitle() + " " + range[1], playbackIndex, channel.getSyurls().size());
                }
                break;
            case MSG_UPDATE:
                view.showUpdate((UpdateInfo) msg.obj);
                break;
            default:
                return false;
        }
        return true;
    }

    /** Plays the current channel's live stream (again), dropping a pending retry and the time shift. */
    void replay() {
        handler.removeMessages(MSG_RETRY);
        timeShifting = false;
        manager.playChannel(this);
    }

    /** Leaves time shift and catch-up, then plays the current channel. */
    void switchChannel() {
        view.hideTimeShift();
        view.endBackPlay();
        replay();
    }

    // ---- ChannelControl: ChannelManager.playChannel reports here ----

    /** A channel starts: the shop images go, the banner shows the channel. */
    @Override
    public void onChannelStart() {
        view.clearShopImages();
        loadEpg();
    }

    /** There is no channel to play. */
    @Override
    public void onNoChannel() {
        handler.removeMessages(MSG_RETRY);
        view.updateEpgBanner(false);
    }

    /** 1: the channel is inside a blackout period (the copyright image); 0: it is not. */
    @Override
    public void onBlackout(int state) {
        view.showBlackout(state);
    }

    @Override
    public void onShopImages(String saleUrl, String imgUrl) {
        view.showShopImages(imgUrl, saleUrl);
    }

    /** The source about to play; the channel remembers it as the one it played last. */
    @Override
    public void onSourceChosen(String url) {
        manager.saveRecordUrl();
    }

    /** An apk:// source names an app to open instead. */
    @Override
    public void openApp(String packageName) {
        Intent intent = view.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            view.getContext().startActivity(intent);
        }
    }

    /** Worker thread: the plug-in's stream url for the source (the looped video for ct 1 and 2). */
    @Override
    public void playVideo(String url, Mvideo video) {
        if (video != null && !TextUtils.isEmpty(url)) {
            handler.obtainMessage(MSG_PLAY_VIDEO, video).sendToTarget();
        } else {
            handler.obtainMessage(MSG_PLAY_URL, url).sendToTarget();
        }
    }

    /** The source of that index (0-based) is chosen. */
    @Override
    public void onSourceSelected(String sourceId) {
        manager.changeUrlIndex(Integer.parseInt(sourceId));
        replay();
    }

    // ---- the other listener roles ----

    @Override
    public void onEpgLoaded(ChannelEpgInfo info) {
        handler.obtainMessage(MSG_EPG, info).sendToTarget();
    }

    /** ChannelManager moved to another source or channel by itself. */
    @Override
    public void onChannelChanged() {
        replay();
    }

    @Override
    public void onTimeShiftState(int state) {
        view.showBlackout(state);
    }

    @Override
    public void onTimeShiftUrl(String url) {
        handler.obtainMessage(MSG_TIMESHIFT, url).sendToTarget();
    }

    /** Catch-up is about to play from the time-shift source of that index. */
    @Override
    public void onProgramIndex(int index) {
        playbackIndex = index;
        prepareCatchUp();
    }

    @Override
    public void onProgramRange(String playUrl, String title, long start, long end) {
        handler.obtainMessage(MSG_PLAYBACK, new String[]{playUrl, title}).sendToTarget();
    }

    @Override
    public void onUpdate(UpdateInfo updateInfo) {
        handler.obtainMessage(MSG_UPDATE, updateInfo).sendToTarget();
    }

    // ---- LivePresenter ----

    /** Init: the channel lists from the database, the parser plug-in, the config's rules. */
    @Override
    public void init() {
        manager.setConfig(view.getConfig());
        onReady();
    }

    @Override
    public void onReady() {
        manager.setChannelListener(this);
    }

    /** Plays the channel of that id (the start channel, a programme on now, a booked one). */
    @Override
    public void searchChannel(String id) {
        manager.selectChannelById(id);
        switchChannel();
    }

    /** Replays the current live channel (back from time shift or catch-up, reconnected). */
    @Override
    public void replayLive() {
        replay();
    }

    @Override
    public void refreshChannel() {
        replay();
    }

    @Override
    public void playChannel(Channel channel) {
        manager.setCurrentChannel(channel);
        switchChannel();
    }

    /** The next-channel key: down moves to the channel and shows it, up plays it. */
    @Override
    public void onNextChannelKey(boolean isUp) {
        if (isUp) {
            switchChannel();
        } else {
            manager.setNextChannel();
            loadEpg();
        }
    }

    /** The previous-channel key, as onNextChannelKey. */
    @Override
    public void onPrevChannelKey(boolean isUp) {
        if (isUp) {
            switchChannel();
        } else {
            manager.setPrevChannel();
            loadEpg();
        }
    }

    /** Number search: shows what the digits typed so far match; plays it once no digit follows. */
    @Override
    public void searchChannelNumber(String num) {
        searchResult = manager.searchChannels(num);
        StringBuilder notice = new StringBuilder();
        if (searchResult == null || searchResult.isEmpty()) {
            notice.append("没有此节目号");
        } else {
            for (Channel c : searchResult) {
                notice.append(c.getNum()).append(' ').append(c.getTitle()).append('\n');
            }
        }
        view.showSearchResult(notice.toString().trim());
        handler.removeMessages(MSG_SEARCH);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SEARCH, num), SEARCH_WAIT_MS);
    }

    /** The player failed: the next source (past the last, the next channel) after ms. */
    @Override
    public void retryNextSource(long ms) {
        handler.removeMessages(MSG_RETRY);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_RETRY, 1, 0), ms);
    }

    /** The stream ended: the same source again after ms. */
    @Override
    public void retrySameSource(long ms) {
        handler.removeMessages(MSG_RETRY);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_RETRY, 0, 0), ms);
    }

    /** Shows the banner for a while. */
    @Override
    public void startTimer() {
        handler.removeMessages(MSG_HIDE_EPG);
        handler.sendEmptyMessageDelayed(MSG_HIDE_EPG, EPG_SHOW_MS);
    }

    @Override
    public void stopTimer() {
        handler.removeMessages(MSG_HIDE_EPG);
    }

    @Override
    public void loadEpg() {
        manager.loadCurrentEpg(this);
    }

    @Override
    public void showEpgBanner(boolean show) {
        if (show) {
            loadEpg();
        } else {
            view.updateEpgBanner(false);
        }
    }

    /** The blackout periods of the config's st list. */
    @Override
    public void cacheBroadtimes(List<Broadtime> broadtimes) {
        manager.cacheBroadtimes(broadtimes);
    }

    @Override
    public void loadBroadtimes() {
        ConfigInfo config = view.getConfig();
        if (config != null) {
            cacheBroadtimes(config.getSt());
        }
    }

    /** The in-app update check against the config's update info. */
    @Override
    public void checkAppUpdate(ConfigInfo configInfo) {
        List<UpdateInfo> infos = configInfo.getUpdateInfo();
        if (infos != null && !infos.isEmpty() && infos.get(0) != null) {
            manager.checkUpdate(infos.get(0), this);
        }
    }

    /** Whether the current channel has time-shift sources. */
    @Override
    public boolean hasTimeShift() {
        return manager.hasSourceUrls();
    }

    @Override
    public void playTimeShift(int offset) {
        timeShifting = true;
        handler.removeMessages(MSG_RETRY);
        manager.loadTimeShiftUrl(this, offset);
    }

    @Override
    public void playLive() {
        if (timeShifting) {
            replay();
        }
    }

    /** The bar moves: the banner makes room for it. */
    @Override
    public void onTimeShiftSeek() {
        stopTimer();
        view.updateEpgBanner(false);
    }

    /** A new position is being chosen: a pending source retry is dropped. */
    @Override
    public void updateTimeShiftState() {
        handler.removeMessages(MSG_RETRY);
    }

    @Override
    public void onMaxTimeShiftReached() {
        playTimeShift(TimeShiftView.MAX_PROGRESS);
    }

    /** Drops pending live work (retries, the number box) before catch-up plays. */
    @Override
    public void prepareCatchUp() {
        handler.removeMessages(MSG_RETRY);
        handler.removeMessages(MSG_SEARCH);
        view.hideTimeShift();
    }

    /** Catch-up of a past programme. */
    @Override
    public void playCatchUp(Channel channel, String title, long startTime, long endTime) {
        manager.loadPlaybackUrl(channel, this, title, startTime, endTime);
    }

    /** Books a programme: stored, and an alarm at its start. */
    @Override
    public void bookProgram(String cid, String cname, String title, String showTime, long startTime) {
        AppointmentInfo info = new AppointmentInfo();
        info.setId(cid);
        info.setName(cname);
        info.setShowTime(showTime);
        info.setStartTime(startTime);
        DBManager.getInstance().insertAppointment(info);
        AppointmentAlarm.set(view.getContext(), cid, cname, title, startTime);
    }

    /** Cancels a booking. */
    @Override
    public void cancelBooking(String cid, long startTime) {
        DBManager.getInstance().deleteAppointment(cid, startTime);
        AppointmentAlarm.cancel(view.getContext(), cid, startTime);
    }

    @Override
    public List<AppointmentInfo> getAppointments(String cid) {
        return DBManager.getInstance().rawQueryAppointments(cid);
    }

    @Override
    public void loadPrograms(String epgId, String date, DataCallback callback) {
        manager.loadProgramInfo(epgId, date, callback);
    }

    /** Sets the province whose category comes forward. */
    @Override
    public void setProvince(String province) {
        PrefsUtils.getInstance().put("sk_set_province", province);
        manager.reInitData();
    }

    /** Reloads the channel lists (the custom channels' header row). */
    @Override
    public void reloadChannels() {
        loadChannels();
    }

    @Override
    public void loadChannels() {
        manager.reInitData();
    }

    @Override
    public void recordEvent(String cid, int duration, long time, int position) {
        manager.updateRecord(cid, duration, time, position);
    }

    /** A player or codec setting changed: the other player, and the channel again. */
    @Override
    public void onPlayerSettingChanged() {
        view.switchPlayer();
    }

    /** The aspect-ratio setting changed. */
    @Override
    public void onAspectRatioChanged() {
        view.reapplyAspectRatio();
    }

    @Override
    public void exitLive() {
        view.exitLive();
    }

    @Override
    public void showSettingsRestored() {
        view.showSettingsRestored();
    }

    @Override
    public void finishLive() {
        view.exitLive();
    }

    /** Releases the P2P service. */
    @Override
    public void unbindP2pService() {
        manager.unbindP2pService();
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        manager.setChannelListener(null);
    }

    @Override
    public void setExitListener(ExitListener listener) {
        AppLoader.getInstance().loadExitInfo(listener);
    }

    @Override
    public void setChannelListener(ChannelChangeListener listener) {
        manager.setChannelListener(listener);
    }

    @Override
    public void showRecApp(RecApp recApp) {
        LogUtil.d("recApp " + recApp);
    }

    @Override
    public void saveChannels(List<Channel> datas) {
        manager.setCustomChannels(datas);
    }

    @Override
    public void saveCategories(List<Categoty> cs) {
        manager.updateCategories(cs);
    }

    @Override
    public void saveCloseCategotys() {
        saveCategories(getCategoriesWithClosed());
    }

    @Override
    public void addFavorite(Channel channel) {
        manager.addFavorite(channel);
    }

    @Override
    public void removeFavorite(Channel channel) {
        manager.removeFavorite(channel);
    }

    @Override
    public void clearCache() {
        VideoUtils.clearCache();
    }

    @Override
    public void clearShopImages() {
        view.clearShopImages();
    }

    @Override
    public void setLandscape(boolean landscape) {
        view.getActivity().setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Selects the first channel of the main category at index. */
    @Override
    public void setCategoryIndex(int index) {
        List<Channel> channels = getChannels(getAllCategories().get(index).getKeyword());
        if (!channels.isEmpty()) {
            manager.setCurrentChannel(channels.get(0));
        }
    }

    @Override
    public void switchCategory(int index) {
        setCategoryIndex(index);
        switchChannel();
    }

    @Override
    public boolean isChannelValid(String cid) {
        for (Categoty main : getAllCategories()) {
            for (Categoty c : getChildCategories(main.getKeyword())) {
                for (Channel channel : getChannels(c.getKeyword())) {
                    if (channel.getId().equals(cid)) {
                        return true;
                    }
                }
            }
            for (Channel channel : getChannels(main.getKeyword())) {
                if (channel.getId().equals(cid)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Mvideo getCurrentVideo() {
        return manager.getCurrentVideo();
    }

    @Override
    public Channel getCurrentChannel() {
        return manager.getCurrentChannel();
    }

    @Override
    public Channel getPlayingChannel() {
        return manager.getCurrentChannel();
    }

    @Override
    public int getPlayingChannelPosition() {
        return manager.getCurrentChannelPos();
    }

    @Override
    public Categoty getPlayingCategory() {
        return manager.getChildCategory();
    }

    @Override
    public int getPlayingCategoryPosition() {
        return manager.getChildCategoryPos();
    }

    /** The playing channel's category: its child category, else its main category. */
    @Override
    public Categoty getCurrentCategory() {
        if (manager.isChildCategoryPlaying()) {
            return manager.getChildCategory();
        }
        List<Categoty> mains = getAllCategories();
        return mains.isEmpty() ? null : mains.get(manager.getMainCategoryPos());
    }

    /** The playing channel's main category position. */
    @Override
    public int getMainCategoryPosition() {
        return manager.getMainCategoryPos();
    }

    @Override
    public int getCategoryCount() {
        return getAllCategories().size();
    }

    @Override
    public int getChannelCount() {
        return manager.getSameTypeChannels().size();
    }

    /** The main categories. */
    @Override
    public List<Categoty> getAllCategories() {
        return manager.getMainCategories();
    }

    /** Every category, the closed ones too (the category manager). */
    @Override
    public List<Categoty> getCategoriesWithClosed() {
        return manager.loadCategories();
    }

    @Override
    public List<Categoty> getChildCategories(int ptype) {
        return manager.getChildCategories(ptype);
    }

    /** flag -1: the main categories, else the child categories of that keyword. */
    @Override
    public List<Categoty> getCategories(int flag) {
        return flag == -1 ? getAllCategories() : getChildCategories(flag);
    }

    @Override
    public List<Channel> getChannels(int category) {
        return manager.getChannelsByType(category);
    }

    @Override
    public ConfigInfo getConfig() {
        return view.getConfig();
    }
}
