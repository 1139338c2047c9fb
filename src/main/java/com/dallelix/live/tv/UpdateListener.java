/*
 * Callback that receives an UpdateInfo describing an available app update.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.UpdateInfo;

public interface UpdateListener {
    void onUpdate(UpdateInfo updateInfo);
}
