package com.dallelix.live.tv;

import com.dalsaria.update.Update;

/**
 * Hears the update SDK's answers for the old main screen.
 */
class AppUpdateListener implements Update.UpdateLisener {

    final MainActivity activity;

    AppUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
}
