package com.dallelix.live.tv;

import android.os.Handler;
import android.os.Looper;

import com.dallelix.live.tv.data.bean.ExitInfo;

/**
 * Hands the recommended apps, once loaded, to the exit popup and shows them on the UI thread.
 */
class ExitInfoCallback implements ExitListener, Runnable {
    final BackPopup popup;

    ExitInfoCallback(BackPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onExit(ExitInfo exitInfo) {
        popup.exitInfo = exitInfo;
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        popup.showApps();
    }
}
