package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ChannelEpgInfo;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.Mvideo;
import com.dallelix.live.tv.data.bean.UpdateInfo;

public interface LiveView extends ContextProvider<LivePresenter> {
    ConfigInfo getConfig();

    void showDialog();

    void dismissDialog();

    boolean isPlaying();

    int getVolume();

    int getBrightness();
    
    void refreshCategories();

    void startPlay();

    void stopPlay();

    int getCurrentPosition();

    void hideMenu();

    void showMenu();

    void showSettings();

    void hideSettings();

    void setFullScreen(boolean full);

    void toggleFullScreen();

    void showLoading();

    void showLoadingError();

    void showBlackout(int state);

    void showSwitch(String szInfo, int iX, int iY);

    void switchPlayer();

    void reapplyAspectRatio();

    void showEpg(ChannelEpgInfo epgInfo);

    void showMessage(String msg);

    void showVideo(Mvideo video);

    void showUpdate(UpdateInfo updateInfo);

    void showNotice(String notice);

    void showTitle(String title, String msg);
}
