package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.App;
import com.dallelix.live.tv.ChannelsListener;
import com.dallelix.live.tv.ConfigCallback;
import com.dallelix.live.tv.DexLoadCallback;
import com.dallelix.live.tv.ShopChannelListener;
import com.dallelix.live.tv.data.Constants;
import com.dallelix.live.tv.data.bean.DexInfo;
import com.dallelix.live.tv.utils.DownloadManager;
import com.dallelix.live.tv.utils.FileUtils;
import com.dallelix.live.tv.utils.Md5Utils;

/**
 * Loads what the app gets from its backend at start: the config, the gzipped channel list (into
 * DBManager), the shop channels and the parser plug-in LiveDex.jar. The config and channel list
 * URLs are chosen by the app's package name.
 */
public class ConfigLoader {
    private static volatile ConfigLoader instance;

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    public void loadConfig(ConfigCallback callback) {
        String pkg = App.appContext.getPackageName();
        String url = Constants.PKG_NAME_GQDS.equals(pkg) ? Constants.CONFIG_URL_GQDS
                : Constants.PKG_NAME_AISHI.equals(pkg) ? Constants.CONFIG_URL_AISHI : Constants.CONFIG_URL_FCZB;
        DownloadManager.getInstance().download(url, new ConfigLoadCallback(this, callback));
    }

    /** Replaces the channel list in the database, then runs the overseas checks, then tells the listener. */
    public void loadChannels(ChannelsListener listener) {
        String pkg = App.appContext.getPackageName();
        String url = Constants.PKG_NAME_GQDS.equals(pkg) ? Constants.CHANNELS_URL_GQDS
                : Constants.PKG_NAME_AISHI.equals(pkg) ? Constants.CHANNELS_URL_AISHI : Constants.CHANNELS_URL_FCZB;
        DownloadManager.getInstance().download(url, new ChannelListCallback(this, listener));
    }

    public void loadShopChannels(ShopChannelListener listener) {
        DownloadManager.getInstance().download(Constants.SHOPCHANNEL_URL, new ShopChannelCallback(this, listener));
    }

    /**
     * Keeps the plug-in when its md5 already matches; otherwise downloads it and keeps it only if
     * the download's md5 matches. callback hears of the version only when the plug-in is in place.
     */
    public void loadDex(DexInfo dexInfo, DexLoadCallback callback) {
        String path = FileUtils.getDexPath(App.appContext, Constants.DEX_NAME);
        if (Md5Utils.verify(path, dexInfo.getMd5())) {
            if (callback != null) {
                callback.onDexLoaded(dexInfo.getVersion());
            }
        } else {
            DownloadManager.getInstance().download(dexInfo.getLibUrl(), new DexDownloadCallback(this, path, dexInfo, callback));
        }
    }
}
