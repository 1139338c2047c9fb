package com.dallelix.live.tv;

import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.domain.Item;

import java.util.List;

/**
 * Loads the popup ad (the pushed picture item, type 2) into activity.adInfo off the UI thread,
 * then loads its picture on the UI thread.
 */
class AdInfoLoadRunnable implements Runnable {

    final MainActivity activity;

    AdInfoLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Thread.currentThread() == activity.getMainLooper().getThread()) {
            activity.loadAdImage();
            // a channel that started before the picture was loaded still gets its popup
            if (activity.playerView.isPlaying()) {
                activity.showAdPopup();
            }
            return;
        }
        List<Item> items = new ItemDBManager(activity.getApplicationContext())
                .queryItemList("items", null, "type=?", new String[]{"2"}, null, null, null);
        if (items != null && !items.isEmpty()) {
            activity.adInfo = items.get(0);
            activity.handler.post(this);
        }
    }
}
