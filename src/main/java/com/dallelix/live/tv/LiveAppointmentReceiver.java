/*
 * Handles two broadcasts. LIVE_APPOINTMENT plays the channel named by its LIVE_CHANNEL_ID extra
 * through the presenter. LIVE_ISONRESUME shows an AppointmentDialog for the cid extra at the
 * bottom of the screen, unless that channel is already the current one. In both cases an empty id
 * does nothing.
 */
package com.dallelix.live.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dallelix.live.tv.utils.LogUtil;

class LiveAppointmentReceiver extends BroadcastReceiver {
    final LiveActivity activity;

    LiveAppointmentReceiver(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("AppointMentBroadcastReceiver onReceive =" + intent.getAction());
        if ("com.dallelix.live.tv.action.LIVE_APPOINTMENT".equals(intent.getAction())) {
            String id = intent.getStringExtra("LIVE_CHANNEL_ID");
            LogUtil.debug("id = " + id);
            // searchChannel selects the channel of that id and plays it.
            if (!TextUtils.isEmpty(id) && activity.presenter != null) {
                activity.presenter.searchChannel(id);
            }
        } else if ("com.dallelix.live.tv.action.LIVE_ISONRESUME".equals(intent.getAction())) {
            String cname = intent.getStringExtra("cname");
            String ctitle = intent.getStringExtra("ctitle");
            String cid = intent.getStringExtra("cid");
            // Comparing with the current channel's id means the dialog only appears for a
            // different channel; the cname and ctitle extras are passed on as they are, even when
            // absent.
            if (!TextUtils.isEmpty(cid) && !cid.equals(activity.presenter.getCurrentChannel().getId())) {
                AppointmentDialog appointmentDialog = new AppointmentDialog(activity
                        , R.style.dialog
                        , 1
                        , cid
                        , cname
                        , ctitle);
                Window window = appointmentDialog.getWindow();
                // Zero decor padding plus a MATCH_PARENT width lets the dialog span the screen;
                // the changed attributes only apply once written back with setAttributes.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                // 设置dailog在最下方显示
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                appointmentDialog.show();
            }
        }
    }
}
