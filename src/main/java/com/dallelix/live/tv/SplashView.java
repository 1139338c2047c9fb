package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.SplashInfo;

/**
 * The splash screen as SplashPresenter and its runnables see it (SplashActivity). The shop channels
 * only fill the database for LiveActivity, so their results need nothing of the splash screen.
 */
public interface SplashView extends ContextProvider<SplashPresenter> {
    void onConfigLoaded(ConfigInfo configInfo);

    void showOwnImageAd(SplashInfo splashInfo, boolean isDbAdv);

    void showOwnVideoAd(SplashInfo splashInfo, boolean isDbAdv);

    void onConfigReady();

    void onInitCompleted();

    void onErrorCode01();

    void onErrorCode02();

    void onAdReady();

    void onAdSkipped();

    void showDbSplashAd();

    void showSfSplashAd();

    default void onShopChannelLoaded() {
    }

    default void onShopChannelFailed() {
    }
}
