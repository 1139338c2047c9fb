/*
 * Main-thread task that carries a loaded ConfigInfo to the splash view's onConfigLoaded. It does
 * nothing if the view is no longer attached by the time it runs.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ConfigInfo;

class ConfigReadyRunnable implements Runnable {
    final ConfigHandler handler;
    final ConfigInfo configInfo;

    ConfigReadyRunnable(ConfigHandler handler, ConfigInfo configInfo) {
        this.handler = handler;
        this.configInfo = configInfo;
    }

    @Override
    public void run() {
        if (handler.presenter.isViewAttached())
            handler.presenter.getView().onConfigLoaded(configInfo);
    }
}
