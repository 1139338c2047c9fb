/*
 * Main-thread task that shows error code 01 on the splash view after failed channel
 * initialisation, if the view is still attached.
 */
package com.dallelix.live.tv;

class InitFailureRunnable implements Runnable {
    final InitCallback callback;

    InitFailureRunnable(InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.presenter.isViewAttached())
            callback.presenter.getView().onErrorCode01();
    }
}
