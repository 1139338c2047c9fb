/*
 * Channel-initialisation callback for the splash presenter. It logs each outcome and posts it to
 * the main thread, where success reaches the view's onInitCompleted and failure its onErrorCode01.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.utils.LogUtil;

class InitCallback implements ChannelsListener {
    final SplashPresenter presenter;

    InitCallback(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        LogUtil.debug("onInit onCompleted");
        MainThreadHelper.mainHandler.post(new InitCompleteRunnable(this));
    }

    @Override
    public void onFailure() {
        LogUtil.debug("onInit onFailure");
        MainThreadHelper.mainHandler.post(new InitFailureRunnable(this));
    }
}
