/*
 * Main-thread task that calls onAdReady on the splash view while it is attached; a detached view
 * is skipped.
 */
package com.dallelix.live.tv;

class SplashTimeoutRunnable implements Runnable {
    final SplashPresenter presenter;

    SplashTimeoutRunnable(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().onAdReady();
        }
    }
}
