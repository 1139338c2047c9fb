/*
 * One shared Handler on the main looper for posting work to the UI thread, plus an onReady hook.
 */
package com.dallelix.live.tv;

import android.os.Handler;
import android.os.Looper;

public interface MainThreadHelper {
    Handler mainHandler = new Handler(Looper.getMainLooper());

    void onReady();
}
