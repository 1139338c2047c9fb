/*
 * Main-thread task that ConfigHandler posts when the splash config asks for an image ad. It passes
 * the splash info and the config's isDbAdv flag to the view's showOwnImageAd, provided the view is
 * still attached when the task runs.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.SplashInfo;

class SplashImageRunnable implements Runnable {
    final ConfigHandler handler;
    final SplashInfo splashInfo;
    final ConfigInfo configInfo;

    SplashImageRunnable(ConfigHandler handler, SplashInfo splashInfo, ConfigInfo configInfo) {
        this.handler = handler;
        this.splashInfo = splashInfo;
        this.configInfo = configInfo;
    }

    @Override
    public void run() {
        if (handler.presenter.isViewAttached())
            handler.presenter.getView().showOwnImageAd(splashInfo, configInfo.isDbAdv());
    }
}
