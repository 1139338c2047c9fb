/*
 * Main-thread task that tells the splash view shop-channel loading failed, skipped when the view
 * is already detached.
 */
package com.dallelix.live.tv;

class ShopChannelFailureRunnable implements Runnable {
    final ShopChannelCallback callback;

    ShopChannelFailureRunnable(ShopChannelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.presenter.isViewAttached())
            callback.presenter.getView().onShopChannelFailed();
    }
}
