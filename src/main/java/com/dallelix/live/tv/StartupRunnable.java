package com.dallelix.live.tv;

import android.os.Looper;

import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.domain.Item;

import java.util.List;

/**
 * Start-up: off the UI thread it loads the pushed clips and pictures (items of type 4 and 2) that
 * carousel channels show between their programs into adQueue, then starts playback on the UI
 * thread.
 */
class StartupRunnable implements Runnable {

    final MainActivity activity;
    final ItemDBManager store;

    StartupRunnable(MainActivity activity, ItemDBManager store) {
        this.activity = activity;
        this.store = store;
    }

    @Override
    public void run() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            activity.startPlayback();
            return;
        }
        // channel rows (LIVE_*) of type 4 are the carousels themselves, not their ads
        List<Item> ads = store.queryItemList("items", null, "(type=? or type=?) and typeKeyword not like ?",
                new String[]{"4", "2", "LIVE%"}, null, null, null);
        if (ads != null) {
            activity.adQueue.addAll(ads);
        }
        activity.handler.post(this);
    }
}
