package com.dallelix.live.tv.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallelix.live.tv.R;
import com.dallelix.live.tv.channel.AppLoader;
import com.dallelix.live.tv.data.bean.ExitInfo;
import com.dallelix.live.tv.data.bean.MoreApp;

import java.io.File;

/**
 * An app tile of the exit popup: shows the app's icon and title; clicked, it opens the app when
 * installed, else downloads its apk showing the percentage, and ApkDownloadCallback opens the
 * installer once the md5 matches.
 */
public class LoadingImgView extends ImageView {

    /** 0 while a download runs, -1 when none does. */
    public int loadStatus = -1;
    /** False while the percentage shows. */
    public boolean isfinished = true;

    private ExitInfo.AppInfo appInfo;
    private String text;
    private int per;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 16);
    }

    public void setAppInfo(ExitInfo.AppInfo appInfo) {
        this.appInfo = appInfo;
        setText(appInfo.getTitle());
        Glide.with(getContext()).load(appInfo.getIcon()).placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher).into(this);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setPer(int per) {
        this.per = per;
        invalidate();
    }

    /** Hides the percentage; download callbacks call it from their own thread. */
    public void finish() {
        isfinished = true;
        postInvalidate();
    }

    /** Opens or downloads the tile's app; a tile without one does nothing. */
    public void click() {
        if (appInfo != null) {
            openOrDownload(appInfo.getPackageName(), appInfo.getApkUrl(), appInfo.getMd5());
        }
    }

    /** Opens or downloads the config's "more" app. */
    public void clickMoreApp(MoreApp moreApp) {
        if (moreApp != null) {
            openOrDownload(moreApp.getPackageName(), moreApp.getApkUrl(), moreApp.getMd5());
        }
    }

    private void openOrDownload(String packageName, String apkUrl, String md5) {
        if (loadStatus == 0) {
            return;
        }
        Intent launch = TextUtils.isEmpty(packageName) ? null
                : getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(launch);
        } else if (!TextUtils.isEmpty(apkUrl)) {
            File file = new File(getContext().getFilesDir(), (TextUtils.isEmpty(packageName) ? "app" : packageName) + ".apk");
            isfinished = false;
            setPer(0);
            AppLoader.getInstance().download(apkUrl, file.getAbsolutePath(),
                    new ApkDownloadCallback(this, file, file.getAbsolutePath(), md5));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        if (!isfinished) {
            canvas.drawColor(0x99000000);
            paint.setColor(Color.WHITE);
            canvas.drawText(per + "%", x, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        } else if (!TextUtils.isEmpty(text)) {
            paint.setColor(Color.WHITE);
            canvas.drawText(text, x, getHeight() - paint.descent() - 4, paint);
        }
    }
}
