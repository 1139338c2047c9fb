/*
 * Presenter contract for the live TV screen. It covers channel and category lookup and switching,
 * playback with source retries, time-shift and catch-up, favourites, bookings, the program guide,
 * config and app updates, and teardown. It extends MainThreadHelper, so implementations share that
 * interface's static main-thread handler and must provide onReady.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.AppointmentInfo;
import com.dallelix.live.tv.data.bean.Broadtime;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.Mvideo;
import com.dallelix.live.tv.data.bean.RecApp;

import java.util.List;

public interface LivePresenter extends MainThreadHelper {
    Mvideo getCurrentVideo();

    boolean isChannelValid(String cid);

    Channel getCurrentChannel();

    Categoty getCurrentCategory();

    int getMainCategoryPosition();

    int getCategoryCount();

    int getChannelCount();

    void onAspectRatioChanged();

    void onPlayerSettingChanged();

    boolean hasTimeShift();

    void addFavorite(Channel channel);

    void removeFavorite(Channel channel);

    void exitLive();

    void showSettingsRestored();

    void finishLive();

    void cacheBroadtimes(List<Broadtime> broadtimes);

    void unbindP2pService();

    void setChannelListener(ChannelChangeListener listener);

    void setExitListener(ExitListener listener);

    void playChannel(Channel channel);

    void startTimer();

    void stopTimer();

    void reloadChannels();

    void setProvince(String province);

    void cancelBooking(String cid, long startTime);

    void showRecApp(RecApp recApp);

    void setCategoryIndex(int index);

    void switchCategory(int index);

    void loadEpg();

    void loadPrograms(String epgId, String date, DataCallback callback);

    void recordEvent(String cid, int duration, long time, int position);

    void init();

    void loadBroadtimes();

    void loadChannels();

    void clearCache();

    void saveChannels(List<Channel> datas);

    /**
     * CategoryManagerDialog calls this with the whole category list after each change, not only
     * with the changed entries.
     */
    void saveCategories(List<Categoty> cs);

    List<Categoty> getAllCategories();

    /**
     * Unlike a list of open categories only, this includes closed ones, which lets
     * CategoryManagerDialog offer them for reopening.
     */
    List<Categoty> getCategoriesWithClosed();

    void refreshChannel();

    void retrySameSource(long ms);

    void playCatchUp(Channel channel, String title, long startTime, long endTime);

    void setLandscape(boolean landscape);

    void searchChannel(String text);

    /**
     * The boolean is false for key down and true for key up; ChannelKeyReceiver sends both calls,
     * in that order, for a single step.
     */
    void onPrevChannelKey(boolean isUp);

    void showEpgBanner(boolean show);

    void onNextChannelKey(boolean isUp);

    void retryNextSource(long ms);

    void bookProgram(String cid, String cname, String title, String showTime, long startTime);

    void checkAppUpdate(ConfigInfo configInfo);

    void saveCloseCategotys();

    List<Categoty> getCategories(int flag);

    void clearShopImages();

    List<Channel> getChannels(int category);

    ConfigInfo getConfig();

    List<AppointmentInfo> getAppointments(String cid);

    void replayLive();

    void searchChannelNumber(String num);

    Channel getPlayingChannel();

    int getPlayingChannelPosition();

    Categoty getPlayingCategory();

    int getPlayingCategoryPosition();

    List<Categoty> getChildCategories(int ptype);

    void prepareCatchUp();

    void destroy();

    void playTimeShift(int offset);

    void playLive();

    void onTimeShiftSeek();

    void updateTimeShiftState();

    void onMaxTimeShiftReached();

}
