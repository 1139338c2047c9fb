package com.dallelix.live.tv;

import com.dallelix.live.tv.channel.ConfigLoader;

import java.lang.ref.WeakReference;

/**
 * Runs the splash screen's loading: the config (ConfigHandler picks the splash ad), the shop
 * channels, then the channel list (InitCallback). Results reach the view on the main thread.
 */
public class SplashPresenter {
    private WeakReference<SplashView> viewRef;

    public SplashPresenter(SplashView view) {
        viewRef = new WeakReference<>(view);
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public SplashView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public void loadData() {
        ConfigLoader.getInstance().loadConfig(new ConfigHandler(this));
        ConfigLoader.getInstance().loadShopChannels(new ShopChannelCallback(this));
    }

    /** The config step is over (with or without a config): load the channel list. */
    public void checkReady() {
        ConfigLoader.getInstance().loadChannels(new InitCallback(this));
    }

    /** The third-party splash ad; called on the loading thread. */
    public void showAdvance() {
        MainThreadHelper.mainHandler.post(new DbSplashAdRunnable(this));
    }

    /** No splash ad to show; called on the loading thread. */
    public void showMain() {
        MainThreadHelper.mainHandler.post(new SkipSplashRunnable(this));
    }

    public void destroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
