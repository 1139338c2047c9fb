/*
 * Main-thread task that tells the splash view the shop channels are loaded, skipped when the view
 * is already detached.
 */
package com.dallelix.live.tv;

class ShopChannelCompleteRunnable implements Runnable {
    final ShopChannelCallback callback;

    ShopChannelCompleteRunnable(ShopChannelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.presenter.isViewAttached())
            callback.presenter.getView().onShopChannelLoaded();
    }
}
