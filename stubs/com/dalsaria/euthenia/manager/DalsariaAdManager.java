package com.dalsaria.euthenia.manager;

import android.app.Activity;
import android.content.Context;

import com.dalsaria.euthenia.ui.IAdContainer;

/**
 * Stand-in for the third-party ad SDK (an ad service, not rebuilt): it has no ad to show, so every
 * splash ad container it is asked for is null.
 */
public class DalsariaAdManager {
    private static final DalsariaAdManager instance = new DalsariaAdManager();

    public static void init(Context context, String appKey, String appSecret, String channel) {
    }

    public static DalsariaAdManager getInstance() {
        return instance;
    }

    public IAdContainer createSplashAdContainer(Activity activity) {
        return null;
    }
}
