/*
 * Callback registered through setExitListener that receives an ExitInfo.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ExitInfo;

public interface ExitListener {
    void onExit(ExitInfo exitInfo);
}
