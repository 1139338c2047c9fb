/*
 * Shop-channel loading callback for the splash presenter. Each outcome is logged and then posted
 * to the main thread, where the view gets onShopChannelLoaded when channels are ready or
 * onShopChannelFailed when there are none.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.utils.LogUtil;

class ShopChannelCallback implements ShopChannelListener {
    final SplashPresenter presenter;

    ShopChannelCallback(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChannelsReady() {
        LogUtil.debug("initShopChannel onCompleted");
        MainThreadHelper.mainHandler.post(new ShopChannelCompleteRunnable(this));
    }

    @Override
    public void onNoChannels() {
        LogUtil.debug("initShopChannel onFailure");
        MainThreadHelper.mainHandler.post(new ShopChannelFailureRunnable(this));
    }
}
