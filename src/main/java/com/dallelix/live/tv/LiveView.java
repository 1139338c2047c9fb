/*
 * View contract that the live presenter drives. It reports player state (whether it is playing,
 * position, buffer percentage, player type) and shows results such as the program guide, videos,
 * updates, search notices, blackout, back-play and shop images. It also opens dialogs and restarts
 * or exits the app, and it extends ContextProvider typed to LivePresenter.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ChannelEpgInfo;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.Mvideo;
import com.dallelix.live.tv.data.bean.UpdateInfo;

public interface LiveView extends ContextProvider<LivePresenter> {
    ConfigInfo getConfig();

    void destroyBackPlay();

    void showInfoDialog();

    boolean isPlaying();

    int getPlayPosition();

    int getBufferPercentage();
    
    void clearShopImages();

    void hideSearch();

    void hideTimeShift();

    int getPlayerType();

    void showCategoryManager();

    void restartApp();

    void showSettingsRestored();

    void exitLive();

    void updateEpgBanner(boolean loaded);

    void showProvinceDialog();

    void togglePlayerRender();

    void endBackPlay();

    void showBlackout(int state);

    void showBackPlay(String channelName, int currIndex, int size);

    void switchPlayer();

    void reapplyAspectRatio();

    void showEpg(ChannelEpgInfo epgInfo);

    void playUrl(String url);

    void showVideo(Mvideo video);

    void showUpdate(UpdateInfo updateInfo);

    void showSearchResult(String notice);

    void showShopImages(String shopPath, String salePath);
}
