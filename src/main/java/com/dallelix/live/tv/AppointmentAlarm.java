package com.dallelix.live.tv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * The reminder of a booked programme: an alarm at the programme's start that fires
 * AppointmentReceiver with the channel id, channel name and programme title. The data URI keeps
 * one alarm per channel and start time, so cancel finds the one that set made.
 */
class AppointmentAlarm {

    static void set(Context context, String cid, String cname, String ctitle, long startTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = pendingIntent(context, cid, cname, ctitle, startTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, set() may fire long after the start; a one-minute window keeps it near.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, startTime, 60000L, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, operation);
        }
    }

    static void cancel(Context context, String cid, long startTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, cid, null, null, startTime));
    }

    static PendingIntent pendingIntent(Context context, String cid, String cname, String ctitle, long startTime) {
        Intent intent = new Intent(context, AppointmentReceiver.class);
        intent.setData(Uri.parse("appointment://" + cid + "/" + startTime));
        intent.putExtra("cid", cid);
        intent.putExtra("cname", cname);
        intent.putExtra("ctitle", ctitle);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
