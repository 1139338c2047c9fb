package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ConfigInfo;

/** Result of loading the config: onConfigLoaded with the config, onConfigDone when loading ended without one. */
public interface ConfigCallback {
    void onConfigLoaded(ConfigInfo configInfo);

    void onConfigDone();
}
