/*
 * Handles an appointment broadcast carrying a channel name, title and id. When LiveActivity is not
 * in front, it shows AppointmentDialog as a full-width window at the bottom of the screen.
 * Otherwise it rebroadcasts the same extras for the live screen.
 */
package com.dallelix.live.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dallelix.live.tv.utils.LogUtil;

public class AppointmentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("AppointmentReceiver onReceive action =" + intent.getAction());

        String cName = intent.getStringExtra("cname");
        String cTitle = intent.getStringExtra("ctitle");
        String cId = intent.getStringExtra("cid");
        LogUtil.log("name = " + cName);
        LogUtil.log("title = " + cTitle);
        LogUtil.log("id = " + cId);

        // LiveActivity.isResumed is a static flag, so it is read without any reference to an
        // activity.
        if (!LiveActivity.isResumed) {
            AppointmentDialog appointmentDialog = new AppointmentDialog(context, R.style.dialog, 0, cId,
                    cName, cTitle);
            // The receiver context is not an activity, so the dialog needs the system-alert window
            // type to appear over other apps. This requires the overlay permission.
            appointmentDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            Window win = appointmentDialog.getWindow();
            // Removing the decor padding and using MATCH_PARENT width lets the dialog span the
            // full screen width.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            appointmentDialog.show();
        } else {
            // the live screen is in front, let it show the appointment itself
            Intent cIntent = new Intent();
            cIntent.setAction("com.dallelix.live.tv.action.LIVE_ISONRESUME");
            // The extras keep the same keys, so the receiving screen can read them the way this
            // receiver does.
            cIntent.putExtra("cname", cName);
            cIntent.putExtra("ctitle", cTitle);
            cIntent.putExtra("cid", cId);
            context.sendBroadcast(cIntent);
        }
    }

}
