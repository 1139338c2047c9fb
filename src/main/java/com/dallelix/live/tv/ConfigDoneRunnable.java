/*
 * Main-thread task that tells the splash view its config is done, and skips this if the view has
 * since been detached.
 */
package com.dallelix.live.tv;

class ConfigDoneRunnable implements Runnable {
    final ConfigHandler handler;

    ConfigDoneRunnable(ConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.presenter.isViewAttached())
            handler.presenter.getView().onConfigReady();
    }
}
