/*
 * Main-thread task that shows error code 02 on the splash view, but only while the view is still
 * attached.
 */
package com.dallelix.live.tv;

class SplashErrorRunnable implements Runnable {
    final SplashPresenter presenter;

    SplashErrorRunnable(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().onErrorCode02();
        }
    }
}
