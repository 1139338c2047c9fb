/*
 * Main-thread task that logs and then reports completed channel initialisation to the splash view.
 * Nothing happens if the view was detached before the task runs.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.utils.LogUtil;

class InitCompleteRunnable implements Runnable {
    final InitCallback callback;

    InitCompleteRunnable(InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.presenter.isViewAttached()) {
            LogUtil.debug("onInit onCompleted post");
            callback.presenter.getView().onInitCompleted();
        }
    }
}
