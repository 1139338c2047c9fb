/*
 * Main-thread task that tells an attached splash view its ad was skipped; a detached view is left
 * alone.
 */
package com.dallelix.live.tv;

class SkipSplashRunnable implements Runnable {
    final SplashPresenter presenter;

    SkipSplashRunnable(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().onAdSkipped();
        }
    }
}
