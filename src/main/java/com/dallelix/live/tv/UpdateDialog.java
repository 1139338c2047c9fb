/*
 * App update dialog built from an UpdateInfo. It shows the title and the description lines, starts
 * installApk with the install URL on confirm and dismisses on cancel. When the installed version
 * code is below the info's minimum version, the update is forced. The dialog then cannot be
 * cancelled, the cancel button is hidden, and Back exits the live screen through the presenter
 * instead of closing the dialog.
 */
package com.dallelix.live.tv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dallelix.live.tv.data.bean.UpdateInfo;
import com.dallelix.live.tv.utils.AppUtils;

import java.util.List;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public UpdateInfo updateInfo;

    public TextView titleText;
    public TextView descText;
    public Button cancelButton;
    public Button confirmButton;

    public LivePresenter presenter;

    public UpdateDialog(Context context, LivePresenter presenter, UpdateInfo updateInfo) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        this.updateInfo = updateInfo;
    }

    /**
     * The version is checked each time Back is pressed. With version 10 and minVer 12, Back shows
     * a toast telling the user to upgrade and calls exitLive. With version 12, normal back
     * handling dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        int curVer = AppUtils.getVersionCode(context);
        if (curVer < updateInfo.getMinVer()) {
            Toast.makeText(context, "请升级到最新版再观看！", Toast.LENGTH_SHORT).show();
            presenter.exitLive();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_cancel:
                dismiss();
                break;
            // Confirm does not dismiss the dialog itself; only cancel or a permitted Back closes
            // it.
            case R.id.btn_update_comfirm:
                AppUtils.installApk(context, updateInfo.getInstallUrl());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉窗口的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 保持 屏幕不会进入休眠状态, 保持屏幕(cpu)开启
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_update);

        titleText = (TextView) findViewById(R.id.tv_update_title);
        descText = (TextView) findViewById(R.id.tv_update_desc);
        cancelButton = (Button) findViewById(R.id.btn_update_cancel);
        confirmButton = (Button) findViewById(R.id.btn_update_comfirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Both buttons are focusable so a remote's D-pad can move between them. Confirm gets the
        // initial focus, so pressing OK right away starts the install.
        cancelButton.setFocusable(true);
        cancelButton.setFocusableInTouchMode(true);
        confirmButton.setFocusable(true);
        confirmButton.setFocusableInTouchMode(true);
        confirmButton.requestFocus();
        confirmButton.requestFocusFromTouch();


        // This is the same version test as in onBackPressed. Version 10 with minVer 12 disables
        // cancelling and hides the cancel button, and the title is set in both cases.
        int curVer = AppUtils.getVersionCode(context);
        if (curVer < updateInfo.getMinVer()) {
            this.setCancelable(false);
            cancelButton.setVisibility(View.GONE);
            titleText.setText(updateInfo.getTitle());
        } else {
            titleText.setText(updateInfo.getTitle());
        }
        // Each description line is indented with two full-width spaces and ends with a newline. A
        // null or empty description leaves the text view with its layout text.
        StringBuffer buffer = new StringBuffer();
        List<String> desc = updateInfo.getDesc();
        if (desc != null && desc.size() > 0) {
            for (String s : desc) {
                buffer.append("　　").append(s).append("\n");
            }
            descText.setText(buffer.toString());
        }
    }
}
