/*
 * Receives config-loading results for the splash presenter. It stores config values in preferences
 * and picks the splash screen's next step: its own image ad, its own video ad, the advance screen
 * or the main screen. If the config describes a dex, it starts loading it, and it finally posts
 * the loaded config to the view. View callbacks go through the main handler, but showAdvance and
 * showMain are called on the presenter directly, on the calling thread.
 */
package com.dallelix.live.tv;

import android.text.TextUtils;

import com.dallelix.live.tv.channel.ConfigLoader;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.ConfigWechat;
import com.dallelix.live.tv.data.bean.DexInfo;
import com.dallelix.live.tv.data.bean.ShareCodeInfo;
import com.dallelix.live.tv.data.bean.SplashInfo;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.utils.PrefsUtils;

class ConfigHandler implements ConfigCallback {
    final SplashPresenter presenter;

    ConfigHandler(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfigDone() {
        MainThreadHelper.mainHandler.post(new ConfigDoneRunnable(this));
    }

    @Override
    public void onConfigLoaded(ConfigInfo configInfo) {
        // These preference writes happen before showAdvance or showMain is called below.
        PrefsUtils.getInstance().put("sk_custom", configInfo.isHasCustom());
        PrefsUtils.getInstance().put("sk_qq", configInfo.getQq());
        PrefsUtils.getInstance().put("sk_showKtui", configInfo.isShowKtui());
        PrefsUtils.getInstance().put("sk_phoneqr", configInfo.getPhoneqr());
        ConfigWechat configWechat = configInfo.getWechat();
        // The WeChat values are only written when present, so an absent block leaves the
        // previously stored values in place.
        if (configWechat != null) {
            PrefsUtils.getInstance().put("sk_wechatcode", configWechat.getWxcode());
            PrefsUtils.getInstance().put("sk_wechatqr", configWechat.getQr());
        }
        SplashInfo splashInfo = configInfo.getSplashInfo();
        if (splashInfo != null) {
            if (splashInfo.isShow()) {
                // Type 1 with an image URL gives the image ad, and type 2 with a video URL gives
                // the video ad. Anything else, or a hidden or missing splash, lets isDbAdv choose
                // between the advance and main screens. For example, type 2 with an empty video
                // URL falls through to isDbAdv.
                if (1 == splashInfo.getShowType() && !TextUtils.isEmpty(splashInfo.getImgUrl()))
                    MainThreadHelper.mainHandler.post(new SplashImageRunnable(this, splashInfo, configInfo));
                else if (2 == splashInfo.getShowType() && !TextUtils.isEmpty(splashInfo.getVideoUrl()))
                    MainThreadHelper.mainHandler.post(new SplashVideoRunnable(this, splashInfo, configInfo));
                else if (configInfo.isDbAdv()) {
                    this.presenter.showAdvance();
                } else {
                    this.presenter.showMain();
                }
            } else {
                if (configInfo.isDbAdv()) {
                    this.presenter.showAdvance();
                } else {
                    this.presenter.showMain();
                }
            }
        } else {
            if (configInfo.isDbAdv()) {
                this.presenter.showAdvance();
            } else {
                this.presenter.showMain();
            }
        }
        DexInfo dexInfo = configInfo.getDexInfo();
        if (dexInfo != null) {
            LogUtil.debug("dexinfo " + dexInfo.getLibUrl());
            LogUtil.debug("dexinfo " + dexInfo.getMd5());
            // The loaded version comes back through DexVersionCallback, which stores it.
            ConfigLoader.getInstance().loadDex(dexInfo, new DexVersionCallback(this));
        }
        ShareCodeInfo shareCodeInfo = configInfo.getsCode();
        if (shareCodeInfo != null) {
            PrefsUtils.getInstance().put("sk_sharecode_id", shareCodeInfo.getId());
            PrefsUtils.getInstance().put("sk_sharecode_code", shareCodeInfo.getCode());
        }
        // Posted last on the same main handler, so it runs after any splash ad task posted above.
        MainThreadHelper.mainHandler.post(new ConfigReadyRunnable(this, configInfo));
    }
}
