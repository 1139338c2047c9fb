package com.dalsaria.update;

import android.content.Context;

/**
 * Stand-in for an app store's update SDK, whose store can't be had: it checks nothing and finds
 * no update, so no download, dialog or install ever follows.
 */
public class Update {

    private static Update instance;

    private final Context context;
    private final String appKey;
    private UpdateLisener listener;

    public Update(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        instance = this;
    }

    public static Update getInstance() {
        return instance;
    }

    /** Finds no update. */
    public void startUpdate(boolean showNoUpdateTip) {
    }

    public void setUpdateLisener(UpdateLisener listener) {
        this.listener = listener;
    }

    public void installSucess() {
    }

    public void installFail() {
    }

    /** Told of the store's answers; as no update is ever found, it hears nothing. */
    public interface UpdateLisener {
    }
}
