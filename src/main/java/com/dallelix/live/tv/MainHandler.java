package com.dallelix.live.tv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dallelix.live.tv.utils.ActionLauncher;

import java.util.ArrayList;

/**
 * MainActivity's message pump. 10000 carries the loaded groups, 10001 a load failure, 10002 an
 * update APK, 10003 the data-saving state, 350 a resolved url, 360 a failed source, 262 the load
 * watchdog, 272 the picture countdown, 230 a missing picture file, 10005 the item icons downloaded
 * and 10007 the end of an item update (UpdateItemInfo).
 */
class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                activity.applyChannelGroups((ArrayList) msg.obj);
                break;
            case 10001:
                if (activity.channels == null || activity.channels.isEmpty()) {
                    activity.showLoading(true, false, R.string.main_no_channel);
                }
                break;
            case 10002:
                // an APK downloaded while the data is being saved is offered once saving is done
                if (activity.busy) {
                    sendMessageDelayed(Message.obtain(msg), 1000);
                    break;
                }
                activity.showUpdatePrompt(ActionLauncher.getDownloadPath(activity) + "/live.apk", String.valueOf(msg.obj));
                break;
            case 10003:
                boolean wasBusy = activity.busy;
                activity.busy = Boolean.TRUE.equals(msg.obj);
                // A channel refused while the data was being saved starts once saving is done.
                if (wasBusy && !activity.busy && activity.channels != null && !activity.channels.isEmpty()
                        && !activity.playerView.isPlaying()) {
                    activity.playCurrentChannel();
                }
                break;
            case 10005:
            case 10007:
                // the popup ad of a list saved after onCreate read the items table, while its icon is
                // not loaded: at the end of the update or once the item icons are downloaded
                if (!activity.adImageReady) {
                    activity.loadRemoteConfig();
                }
                break;
            case 350:
                activity.playUrl((String) msg.obj);
                break;
            case 262:
            case 360:
            case 230:
                // onResume also tries to load before any channel is chosen; there is nothing to
                // move on from then.
                if (activity.programs != null && !activity.programs.isEmpty()) {
                    activity.loadFailed = true;
                    activity.handleCompletion(true);
                }
                break;
            case 272:
                activity.hideCountdown--;
                if (activity.hideCountdown > 0) {
                    activity.hintText.setText(String.valueOf(activity.hideCountdown));
                    activity.hintLayout.setVisibility(View.VISIBLE);
                    activity.hintLayout.bringToFront();
                    sendEmptyMessageDelayed(272, 1000);
                } else {
                    activity.playNextAd();
                }
                break;
            default:
                break;
        }
    }
}
