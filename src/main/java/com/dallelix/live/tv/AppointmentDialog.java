package com.dallelix.live.tv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The reminder that a booked programme starts. Watching switches to its channel: mode 0 (shown
 * from the receiver, the live screen is not in front) starts the app on that channel, mode 1
 * (inside the live screen) asks LiveActivity's LiveAppointmentReceiver to switch. Cancel only closes.
 */
public class AppointmentDialog extends Dialog implements View.OnClickListener {
    final int mode;
    final String cid;
    final String cname;
    final String ctitle;

    public AppointmentDialog(Context context, int themeResId, int mode, String cid, String cname, String ctitle) {
        super(context, themeResId);
        this.mode = mode;
        this.cid = cid;
        this.cname = cname;
        this.ctitle = ctitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appointment);
        ((TextView) findViewById(R.id.tv_appointment_msg)).setText(
                getContext().getString(R.string.appointment_msg, cname, ctitle));
        View confirm = findViewById(R.id.btn_appointment_comfirm);
        confirm.setOnClickListener(this);
        findViewById(R.id.btn_appointment_cancel).setOnClickListener(this);
        confirm.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_appointment_comfirm) {
            if (mode == 0) {
                Intent intent = new Intent(getContext(), SplashActivity.class);
                intent.putExtra("SPLASH_LIVE_CHANNEL_ID", cid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent("com.dallelix.live.tv.action.LIVE_APPOINTMENT");
                intent.putExtra("LIVE_CHANNEL_ID", cid);
                getContext().sendBroadcast(intent);
            }
        }
        dismiss();
    }
}
