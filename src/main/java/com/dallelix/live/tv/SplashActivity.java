/*
 * Shows the splash screen and waits on three flags (config, data and ad) before opening
 * LiveActivity. presenter.loadData in onCreate starts the work, and the presenter's callbacks set
 * the flags and call startLiveActivity, which does nothing until all three are true. The ad step
 * ends when a countdown for the app's own image or video ad runs out, through a third-party splash
 * container, or by being skipped. The launch passes the channel id and config to LiveActivity and
 * clears the task.
 */
package com.dallelix.live.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.SplashInfo;
import com.dallelix.live.tv.player.IjkVideoView;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.widget.CountDownView;
import com.dallelix.live.tv.widget.ScaleFrameLayout;

public class SplashActivity extends BaseActivity implements SplashView {
    /**
     * 頻道ID
     **/
    public String liveChannelId;
    /**
     * 配置信息
     **/
    public ConfigInfo configInfo;
    /**
     * 视频播放器
     **/
    public IjkVideoView videoView;
    /**
     * 闪屏图片显示
     **/
    public ImageView adImage;
    /**
     * 广告显示容器
     **/
    public ScaleFrameLayout splashContainer;
    /**
     * 倒计时文字显示
     **/
    public CountDownView countDownView;
    /**
     * 广告布局
     **/
    public FrameLayout adContainerLayout;
    /**
     * Set by onConfigReady, onAdSkipped and the ad fallback paths, or already in onCreate when the
     * restartApp extra is present.
     */
    public boolean isConfigReady = false;
    /**
     * 数据是否准备完成
     **/
    public boolean isDataReady = false;
    /**
     * Set together with isConfigReady on most paths; onAdReady sets only this flag.
     */
    public boolean isAdReady = false;
    /**
     * 网络状态
     **/
    public int networkType;
    /**
     * Created in onCreate before loadData and destroyed in onDestroy.
     */
    public SplashPresenter presenter;

    /**
     * 得到activity
     * @return 活动
     */
    @Override
    public Activity getActivity() {
        return SplashActivity.this;
    }

    /**
     * 当网络变化
     * @param netType 当前网络类型
     */
    @Override
    public void onStateChanged(int netType) {
        super.onStateChanged(netType);
        LogUtil.log("onConnectivityChange netType=" + netType);
        //记录网络状态
        networkType = netType;
    }

    /**
     * 配置读取完成
     * @param configInfo 配置信息
     */
    @Override
    public void onConfigLoaded(ConfigInfo configInfo) {
        // Only stores the config; the ready flag is left to the presenter, through checkReady.
        this.configInfo = configInfo;
        presenter.checkReady();
    }

    @Override
    public void showOwnImageAd(SplashInfo splashInfo, boolean isDbAdv) {
        LogUtil.log("showOwnSplashImgAd");
        countDownView.setCountDownTimerListener(new ImageAdCountDownListener(SplashActivity.this, splashInfo, isDbAdv));
        // The countdown length comes from the ad's showTm, and the listener decides what happens
        // when it ends.
        countDownView.start(splashInfo.getShowTm());
    }

    @Override
    public Context getContext() {
        // Returns the application context, whereas LiveActivity returns itself.
        return SplashActivity.this.getApplicationContext();
    }

    @Override
    public void showOwnVideoAd(SplashInfo splashInfo, boolean isDbAdv) {
        LogUtil.log("showOwnSplashVideoAd");
        countDownView.setCountDownTimerListener(new VideoAdCountDownListener(SplashActivity.this, splashInfo, isDbAdv));
        countDownView.start(splashInfo.getShowTm());
    }


    @Override
    public void onConfigReady() {
        // Marks both config and ad as ready, so only the data flag can still hold the launch back.
        isConfigReady = isAdReady = true;
        presenter.checkReady();
    }


    @Override
    public void onInitCompleted() {
        LogUtil.log("onInitDataCompleted");
        // Sets only the data flag; the launch still needs the other two.
        isDataReady = true;
        startLiveActivity();
    }

    @Override
    public void onErrorCode01() {
        // The error code appears in the countdown text, and the toast appears only while
        // networkType is 0.
        countDownView.setText("错误01");
        if (networkType == 0) {
            Toast.makeText(SplashActivity.this, "数据加载失败,请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAdReady() {
        isAdReady = true;
        startLiveActivity();
    }

    @Override
    public void onErrorCode02() {
        countDownView.setText("错误02");
        if (networkType == 0) {
            Toast.makeText(SplashActivity.this, "数据加载失败,请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAdSkipped() {
        // Skipping the ad counts as both config and ad being ready.
        isConfigReady = isAdReady = true;
        startLiveActivity();
    }


    /**
     * 显示当贝闪屏广告
     */
    @Override
    public void showDbSplashAd() {
        LogUtil.log("showDbSplashAd");
        try {
            // A null container, or any exception while opening it, marks config and ad as ready so
            // the splash screen can still move on.
            IAdContainer adContainer = DalsariaAdManager.getInstance().createSplashAdContainer(SplashActivity.this);
            if (adContainer != null) {
                LogUtil.log("adContainer!=null");
                adContainer.setOnAdDisplayListener(new AdDisplayListener(SplashActivity.this));
                adContainer.open();
            } else {
                isConfigReady = isAdReady = true;
                startLiveActivity();
            }
        } catch (NumberFormatException e) {
            LogUtil.log("showDbSplashAd NumberFormatException");
            isConfigReady = isAdReady = true;
            startLiveActivity();
        } catch (NullPointerException e) {
            LogUtil.log("showDbSplashAd NullPointerException");
            isConfigReady = isAdReady = true;
            startLiveActivity();
        } catch (Exception e) {
            LogUtil.log("showDbSplashAd Exception");
            isConfigReady = isAdReady = true;
            startLiveActivity();
        }
    }

    /**
     * 显示SF闪屏广告
     */
    @Override
    public void showSfSplashAd() {
        LogUtil.log("showSFSplashAd");
        // Shows nothing and moves straight on, as though the ad had finished.
        isConfigReady = isAdReady = true;
        startLiveActivity();
    }

    /**
     * 开启节目直播
     */
    public void startLiveActivity() {
        LogUtil.log("startLiveActivity-->");
        //都准备完成后开始播放
        if (isConfigReady && isDataReady && isAdReady) {
            LogUtil.log("startLiveActivity true");
            Intent intent = new Intent(SplashActivity.this, LiveActivity.class);
            // The id read from SPLASH_LIVE_CHANNEL_ID is passed on under LIVE_LIVE_CHANNEL_ID, the
            // key that LiveActivity.loadStartChannel reads first.
            intent.putExtra("LIVE_LIVE_CHANNEL_ID", liveChannelId);
            if (configInfo != null)
                intent.putExtra("configInfo", configInfo);
            // NEW_TASK with CLEAR_TASK removes this screen from the back stack, so Back in
            // LiveActivity does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            if (adImage != null) {
                adImage.setImageDrawable(null);
                adImage.setVisibility(View.GONE);
            }
            finish();
        }
    }

    /**
     * 创建
     *
     * @param savedInstanceState 上次保存的实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter = new SplashPresenter(SplashActivity.this);
        if (getIntent() != null) {
            liveChannelId = getIntent().getStringExtra("SPLASH_LIVE_CHANNEL_ID");
            // On a restart from LiveActivity.restartApp, the config step is treated as already done.
            if (getIntent().getBooleanExtra("restartApp", false))
                isConfigReady = true;
        }
        splashContainer = (ScaleFrameLayout) findViewById(R.id.fl_splash_container);
        videoView = (IjkVideoView) findViewById(R.id.videoview);
        adImage = (ImageView) findViewById(R.id.iv_splash_ad);
        //广告时间
        countDownView = (CountDownView) findViewById(R.id.cv_countdown);
        countDownView.setText(getString(R.string.CountDownView_default_tip));
        adContainerLayout = (FrameLayout) findViewById(R.id.fl_ad_container);
        //加载数据
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.destroy();
        super.onDestroy();
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 继续
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
