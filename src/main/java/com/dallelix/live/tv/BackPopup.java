/*
 * Shows the exit dialog as a popup window. The constructor inflates the layout, then fills an
 * address line, a QR image and a local IP line from the controller's config and the app's package
 * name, and decides whether the more-apps button or confirm gets first focus. Clicks on confirm,
 * cancel, more and the ten app tiles all come back to onClick, which dismisses, asks the
 * controller to exit, or forwards the click to the tile. The tiles stay unwired until showApps
 * runs, and showApps does nothing while exitInfo is null. Focus changes on the tiles move one
 * shared highlight view over the focused tile.
 */
package com.dallelix.live.tv;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dallelix.live.tv.data.Constants;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.ExitInfo;
import com.dallelix.live.tv.data.bean.MoreApp;
import com.dallelix.live.tv.utils.AppUtils;
import com.dallelix.live.tv.utils.IpUtils;
import com.dallelix.live.tv.utils.PrefsUtils;
import com.dallelix.live.tv.widget.LoadingImgView;
import com.dallelix.live.tv.widget.Tools;

import java.util.List;

/**
 * Acts as its own click and focus listener for every button and tile it wires, so both callbacks
 * dispatch on the view rather than on separate listener objects.
 */
public class BackPopup extends PopupWindow implements View.OnClickListener, View.OnFocusChangeListener {
    public View contentView;
    public Context context;
    public ImageView qrImage;
    public TextView addressText;
    public TextView localAddressText;
    public Button confirmButton;
    public Button cancelButton;

    public LoadingImgView moreButton;//更多apk

    public LivePresenter controller;
    /**
     * Highlight frame shared by all tiles: onFocusChange shows it and animates it onto the focused
     * LoadingImgView, and hides it otherwise.
     */
    public View focusView;

    /**
     * With a null config, every config-derived value stays null, so only the version text and the
     * IP line carry data. The QR load then gets a null URL.
     */
    public BackPopup(Context context, LivePresenter controller) {
        moreApp = null;
        this.context = context;
        this.controller = controller;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_back, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        update();
        // Colour 0 is fully transparent, so only the inflated layout is visible. Being focusable
        // lets the popup take the remote-control keys.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);


        focusView = contentView.findViewById(R.id.id_focus);

        qrImage = (ImageView) contentView.findViewById(R.id.iv_backpopup_img);
        addressText = (TextView) contentView.findViewById(R.id.tv_backpopup_address);
        localAddressText = (TextView) contentView.findViewById(R.id.tv_backpopup_address_local);
        ConfigInfo configInfo = controller.getConfig();

        // Only qqAL is initialised here. website and webqr are assigned in both branches below,
        // which satisfies Java's definite-assignment rule before they are read.
        String website, webqr, qqAL = null;
        List<String> channels = null;
        boolean isShow = false;
        String title = null;
        if (configInfo != null) {
            website = configInfo.getWebsite();
            webqr = configInfo.getWebqr();
            qqAL = configInfo.getQq();

            moreApp = configInfo.getMoreAPP();
            if (moreApp != null) {
                channels = moreApp.getChannels();

                isShow = moreApp.isShow();

                title = moreApp.getTitle();
            }
        } else {
            webqr = null;
            website = null;
        }
        // Two package names get the website-or-QQ line and a port chosen per package. Every other
        // package name falls to the else branch, which always shows QQ plus version and uses
        // SERVER_PORT_GQDS.
        if ("com.dallelix.live.aishi".equals(context.getPackageName()) || "com.dallelix.live.tv".equals(context.getPackageName())) {
            // The website wins over QQ. With both set, only the website shows. With both empty,
            // the text is just the version part, starting with a space because qq stays the empty
            // string.
            if (!TextUtils.isEmpty(website)) {
                addressText.setText("官网 " + website);
            } else {
                String qq = "";
                if (!TextUtils.isEmpty(qqAL)) {
                    qq = "QQ:" + qqAL;
                }
                addressText.setText(qq + " 版本:" + AppUtils.getVersionName(context));
            }

            // Placeholder and error both use the launcher icon, so a QR URL that fails to load
            // leaves the app icon in the image.
            Glide.with(context)//加载二维码
                    .load(webqr)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(qrImage);

            // The sk_custom preference switches the second line between a full http URL with a
            // port and a bare IP. Within these two packages, the aishi package gets its own port
            // constant.
            if (PrefsUtils.getInstance().getBoolean("sk_custom", false)) {
                if ("com.dallelix.live.aishi".equals(context.getPackageName())) {
                    localAddressText.setText("本机地址 http://" + IpUtils.getIpAddress() + ":" + Constants.SERVER_PORT_AISHI);
                } else
                    localAddressText.setText("本机地址 http://" + IpUtils.getIpAddress() + ":" + Constants.SERVER_PORT);
            } else {
                localAddressText.setText("本机IP地址" + IpUtils.getIpAddress());
            }
        } else {

            String qq = "";
            if (!TextUtils.isEmpty(qqAL)) {
                qq = "QQ:" + qqAL;
            }
            addressText.setText(qq + " 版本:" + AppUtils.getVersionName(context));

            Glide.with(context)//加载二维码
                    .load(webqr)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(qrImage);

            if (PrefsUtils.getInstance().getBoolean("sk_custom", false)) {
                localAddressText.setText("本机地址 http://" + IpUtils.getIpAddress() + ":" + Constants.SERVER_PORT_GQDS);
            } else {
                localAddressText.setText("本机IP地址" + IpUtils.getIpAddress());
            }
        }

        confirmButton = (Button) contentView.findViewById(R.id.btn_backpopup_comfirm);
        cancelButton = (Button) contentView.findViewById(R.id.btn_backpopup_cancel);
        moreButton = (LoadingImgView) contentView.findViewById(R.id.btn_backpopup_more);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The more button is made visible and focused only when the config enables it and its
        // channel list contains this build's UMENG_CHANNEL manifest meta-data. Otherwise its
        // visibility is left as the layout sets it and confirm takes first focus, though its click
        // listener is attached either way.
        if (isShow && channels != null && channels.contains(com.dallelix.live.tv.utils.AppUtils.getMetaData(BackPopup.this.context, "UMENG_CHANNEL"))) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setText(title);
            moreButton.setFocusable(true);
            moreButton.setFocusableInTouchMode(true);
            // Both requestFocus and requestFocusFromTouch are called so the button takes focus
            // whether or not the device is in touch mode.
            moreButton.requestFocus();
            moreButton.requestFocusFromTouch();
        } else {
            confirmButton.requestFocus();
            confirmButton.requestFocusFromTouch();
        }


        // Registered last, once every button above has been looked up and given its click
        // listener.
        controller.setExitListener(new ExitInfoCallback(this));
    }

    /**
     * Stays null until assigned from outside this class. showApps returns without doing anything
     * while it is null.
     */
    public ExitInfo exitInfo;
    public LoadingImgView appImage1;
    public LoadingImgView appImage2;
    public LoadingImgView appImage3;
    public LoadingImgView appImage4;
    public LoadingImgView appImage5;
    public LoadingImgView appImage6;
    public LoadingImgView appImage7;
    public LoadingImgView appImage8;
    public LoadingImgView appImage9;
    public LoadingImgView appImage10;
    public TextView tipText;

    /**
     * Set from the config in the constructor. It is null when there is no config or no more-app
     * entry, and is passed unchanged to the more button when it is clicked.
     */
    public MoreApp moreApp;


    /**
     * Looks up and wires all ten tiles each time it is called, then assigns apps in list order.
     * Apps past the tenth match no branch of the index chain and are skipped. For example, a list
     * of 3 apps fills tiles 1 to 3 and leaves tiles 4 to 10 focusable and clickable with no app
     * info set.
     */
    public void showApps() {
        if (exitInfo != null) {
            tipText = (TextView) contentView.findViewById(R.id.tv_back_tip);
            tipText.setText("常用软件");
            appImage1 = (LoadingImgView) contentView.findViewById(R.id.iv_back_1);
            appImage2 = (LoadingImgView) contentView.findViewById(R.id.iv_back_2);
            appImage3 = (LoadingImgView) contentView.findViewById(R.id.iv_back_3);
            appImage4 = (LoadingImgView) contentView.findViewById(R.id.iv_back_4);
            appImage5 = (LoadingImgView) contentView.findViewById(R.id.iv_back_5);
            appImage6 = (LoadingImgView) contentView.findViewById(R.id.iv_back_6);
            appImage7 = (LoadingImgView) contentView.findViewById(R.id.iv_back_7);
            appImage8 = (LoadingImgView) contentView.findViewById(R.id.iv_back_8);
            appImage9 = (LoadingImgView) contentView.findViewById(R.id.iv_back_9);
            appImage10 = (LoadingImgView) contentView.findViewById(R.id.iv_back_10);
            // Tiles must be focusable for D-pad navigation to reach them and for onFocusChange to
            // move the highlight onto them.
            appImage1.setFocusable(true);
            appImage1.setFocusableInTouchMode(true);
            appImage2.setFocusable(true);
            appImage2.setFocusableInTouchMode(true);
            appImage3.setFocusable(true);
            appImage3.setFocusableInTouchMode(true);
            appImage4.setFocusable(true);
            appImage4.setFocusableInTouchMode(true);
            appImage5.setFocusable(true);
            appImage5.setFocusableInTouchMode(true);
            appImage6.setFocusable(true);
            appImage6.setFocusableInTouchMode(true);
            appImage7.setFocusable(true);
            appImage7.setFocusableInTouchMode(true);
            appImage8.setFocusable(true);
            appImage8.setFocusableInTouchMode(true);
            appImage9.setFocusable(true);
            appImage9.setFocusableInTouchMode(true);
            appImage10.setFocusable(true);
            appImage10.setFocusableInTouchMode(true);
            appImage1.setOnFocusChangeListener(this);
            appImage2.setOnFocusChangeListener(this);
            appImage3.setOnFocusChangeListener(this);
            appImage4.setOnFocusChangeListener(this);
            appImage5.setOnFocusChangeListener(this);
            appImage6.setOnFocusChangeListener(this);
            appImage7.setOnFocusChangeListener(this);
            appImage8.setOnFocusChangeListener(this);
            appImage9.setOnFocusChangeListener(this);
            appImage10.setOnFocusChangeListener(this);
            appImage1.setOnClickListener(this);
            appImage2.setOnClickListener(this);
            appImage3.setOnClickListener(this);
            appImage4.setOnClickListener(this);
            appImage5.setOnClickListener(this);
            appImage6.setOnClickListener(this);
            appImage7.setOnClickListener(this);
            appImage8.setOnClickListener(this);
            appImage9.setOnClickListener(this);
            appImage10.setOnClickListener(this);

            // Checking for null and for size above zero means a null or empty list leaves every
            // tile without app info, while the tiles stay wired.
            if (exitInfo.getApps() != null && exitInfo.getApps().size() > 0) {
                int length = exitInfo.getApps().size();
                for (int i = 0; i < length; i++) {
                    if (i == 0) {
                        appImage1.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 1) {
                        appImage2.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 2) {
                        appImage3.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 3) {
                        appImage4.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 4) {
                        appImage5.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 5) {
                        appImage6.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 6) {
                        appImage7.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 7) {
                        appImage8.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 8) {
                        appImage9.setAppInfo(exitInfo.getApps().get(i));
                    } else if (i == 9) {
                        appImage10.setAppInfo(exitInfo.getApps().get(i));
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Confirm dismisses before asking the controller to exit. Tile cases can only
        // fire after showApps, which both assigns the tile fields and attaches this listener.
        switch (v.getId()) {
            case R.id.btn_backpopup_comfirm:
                dismiss();
                // 退出
                controller.exitLive();
                break;
            case R.id.btn_backpopup_cancel:
                dismiss();
                break;
            case R.id.btn_backpopup_more:
                // moreApp is handed over as it stands, including null when the config had no
                // more-app entry.
                moreButton.clickMoreApp(moreApp);
                break;

            case R.id.iv_back_1:
                appImage1.click();
                break;

            case R.id.iv_back_2:
                appImage2.click();
                break;

            case R.id.iv_back_3:
                appImage3.click();
                break;

            case R.id.iv_back_4:
                appImage4.click();
                break;

            case R.id.iv_back_5:
                appImage5.click();
                break;

            case R.id.iv_back_6:
                appImage6.click();
                break;

            case R.id.iv_back_7:
                appImage7.click();
                break;

            case R.id.iv_back_8:
                appImage8.click();
                break;

            case R.id.iv_back_9:
                appImage9.click();
                break;

            case R.id.iv_back_10:
                appImage10.click();
                break;
        }
    }

    /**
     * Any view that is not a LoadingImgView, or any loss of focus, hides the highlight. When focus
     * moves between two tiles, the old tile's loss hides it and the new tile's gain shows it
     * again.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v != null && hasFocus && v instanceof LoadingImgView) {
            focusView.setVisibility(View.VISIBLE);
            // Tools.focusAnimator gets the focused tile and the frame view to move over it.
            Tools.focusAnimator(v, focusView);
        } else {
            focusView.setVisibility(View.INVISIBLE);
        }
    }
}
