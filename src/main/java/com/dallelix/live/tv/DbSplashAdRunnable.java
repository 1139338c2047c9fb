/*
 * Calls showDbSplashAd on the presenter's view when run, but only while a view is still attached
 * to the presenter.
 */
package com.dallelix.live.tv;

class DbSplashAdRunnable implements Runnable {
    final SplashPresenter presenter;

    DbSplashAdRunnable(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().showDbSplashAd();
        }
    }
}
