/*
 * Stores the loaded dex version under the "dexVersion" preference, but only while the splash view
 * is still attached; otherwise the version is not stored.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.utils.PrefsUtils;

class DexVersionCallback implements DexLoadCallback {
    final ConfigHandler handler;

    DexVersionCallback(ConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDexLoaded(int dexVersion) {
        if (handler.presenter.isViewAttached())
            PrefsUtils.getInstance().put("dexVersion", dexVersion);
    }
}
