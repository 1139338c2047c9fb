/*
 * Runs the live TV playback screen and acts as the view for a LivePresenterImpl, which picks the
 * channel and source to play. Player callbacks (prepared, completion, error), remote-control keys
 * and player preference changes are passed back to that presenter. onCreate creates the presenter
 * before initViews, because initViews hands it to the time-shift and playback views, and
 * presenter.init runs only once the views exist. The first non-zero network state loads the start
 * channel, and later states replay it. onStart and onResume register services and receivers again
 * each time, while onPause stops playback and saves the current channel id. The start channel and
 * ConfigInfo come from the intent extras that SplashActivity sets.
 */
package com.dallelix.live.tv;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaria.update.Update;
import com.dallelix.andserver.client.CoreService;
import com.dallelix.andserver.client.ServerClient;
import com.dallelix.live.tv.data.bean.ChannelEpgInfo;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.data.bean.MsgInfo;
import com.dallelix.live.tv.data.bean.Mvideo;
import com.dallelix.live.tv.data.bean.RecApp;
import com.dallelix.live.tv.data.bean.UpdateInfo;
import com.dallelix.live.tv.player.IjkVideoView;
import com.dallelix.live.tv.player.Settings;
import com.dallelix.live.tv.service.KeyEventService;
import com.dallelix.live.tv.utils.AppUtils;
import com.dallelix.live.tv.utils.ChannelAliasUtils;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.utils.PrefsUtils;
import com.dallelix.live.tv.widget.BackPlayView;
import com.dallelix.live.tv.widget.ChannelLoadingView;
import com.dallelix.live.tv.widget.ScaleLinearLayout;
import com.dallelix.live.tv.widget.TimeShiftView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        LiveView, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
    /**
     * Appointment广播
     **/
    public LiveAppointmentReceiver appointmentReceiver;
    /**
     * Handles the ADD_CUSTOM_CHANNEL and OPEN_CHANNEL_BY_KEY broadcasts; registerReceivers
     * replaces it on every onStart, and onDestroy unregisters it.
     */
    public ChannelKeyReceiver channelReceiver;
    /**
     * 客户端
     **/
    public ServerClient serverClient;
    /**
     * 视频控件
     **/
    public IjkVideoView videoView;
    /**
     * 更新对话框
     **/
    public UpdateDialog updateDialog;
    /**
     * Set only by showCategoryManager, so it stays null until that runs; onDestroy dismisses it
     * when set.
     */
    public CategoryManagerDialog categoryDialog;
    /**
     * 节目列表
     **/
    public PopupWindow sourcePopup;
    /**
     * 频道列表
     **/
    public PopupWindow channelPopup;
    /**
     * Created in onCreate; most methods below call it without a null check, so they rely on
     * onCreate having run.
     */
    public LivePresenter presenter;
    /**
     * 设置
     **/
    private Settings settings;
    public ImageView shopImage;
    /**
     * The EPG banner views are filled by showEpg; updateEpgBanner either stops the loading view or
     * hides the whole layout.
     */
    public RelativeLayout epgLayout;
    public ChannelLoadingView epgLoadingView;
    public TextView epgNumText;
    public TextView epgNameText;
    public TextView epgCurText;
    public TextView epgNextText;
    public TextView epgSourceText;
    public TextView epgTimeShiftTip;
    public ImageView epgSaleImage;
    /**
     * 时移播放
     **/
    public TimeShiftView timeShiftView;
    /**
     * 回看播放
     **/
    public BackPlayView backPlayView;

    /**
     * The channel-number search banner: appendSearchNum fills it from digit keys and hideSearch
     * empties it.
     */
    public ScaleLinearLayout searchLayout;
    public TextView searchNumText;
    public TextView searchMoreText;
    /**
     * Its visibility acts as the playback-mode flag: showBackPlay makes it VISIBLE, endBackPlay
     * makes it GONE, and isPlaybackShowing and onKeyDown read it.
     */
    public TextView playbackText;

    /**
     * 是第一次启动
     **/
    public boolean isFirstStart = true;
    /**
     * 是否重启
     **/
    public boolean isRestarting = false;
    /**
     * 是否打开
     **/
    public static boolean isResumed = false;

    @Override
    public void togglePlayerRender() {
        if (videoView != null) {
            videoView.togglePlayerRender();
        }
    }

    @Override
    public int getPlayerType() {
        if (videoView != null) {
            // Returns 0 when the video view has not been created yet.
            return videoView.getCurMediaPlayerType();
        }
        return 0;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 网络变化监听
     *
     * @param netType 当前网络类型
     **/
    @Override
    public void onStateChanged(int netType) {
        super.onStateChanged(netType);
        // A netType of 0 is treated as no network: playback stops and a toast is shown.
        if (netType != 0) {
            checkUpdate();
            if (isFirstStart) {
                loadStartChannel();
                if (presenter != null) {
                    presenter.loadBroadtimes();
                }
                // Cleared here so that later network changes, and the check in onResume, take the
                // replay path instead of loading the start channel again.
                isFirstStart = false;
            } else {
                if (presenter != null)
                    presenter.replayLive();
            }
        } else {
            Toast.makeText(this, "网络出错啦！", Toast.LENGTH_LONG).show();
            //关闭播放的视频
            if (videoView != null)
                videoView.stopPlayback();
        }
    }

    /**
     * 开启指南
     *
     * @param epgInfo 指南信息
     **/
    @Override
    public void showEpg(ChannelEpgInfo epgInfo) {
        // A null epgInfo leaves the banner exactly as it was.
        if (epgInfo != null) {
            epgLayout.setVisibility(View.VISIBLE);
            epgNumText.setText(epgInfo.getNum() + "");
            epgNameText.setText(epgInfo.getName());
            // For example, srcIndex 2 and srcSize 3 display as "源 2/3".
            epgSourceText.setText("源 " + epgInfo.getSrcIndex() + "/" + epgInfo.getSrcSize());
            if (epgInfo.isTs()) {
                epgTimeShiftTip.setVisibility(View.VISIBLE);
            } else {
                epgTimeShiftTip.setVisibility(View.GONE);
            }
            // The loading animation keeps running until updateEpgBanner(true) stops it.
            epgLoadingView.start();
            epgCurText.setText(epgInfo.getCurPlay());
            epgNextText.setText(epgInfo.getNextPlay());
        }
    }

    /**
     * 显示视频
     *
     * @param video 视频
     **/
    @Override
    public void showVideo(final Mvideo video) {
        LogUtil.log("onStartPlayVideo onStartPlayVideo");
        // Only the URL is set here; the start position is chosen later in onPrepared.
        if (video != null && videoView != null) {
            videoView.setVideoPath(video.getPlayUrl());
            videoView.start();
        }
    }

    /**
     * 显示升级
     *
     * @param updateInfo 升级信息
     **/
    @Override
    public void showUpdate(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            // Each call builds a new dialog, and only the latest one is kept here for onDestroy to
            // dismiss.
            updateDialog = new UpdateDialog(this, presenter, updateInfo);
            updateDialog.show();
        }
    }


    @Override
    public void playUrl(String url) {
        // Unlike showVideo, this plays a raw URL with no Mvideo, so onPrepared seeks using
        // whatever presenter.getCurrentVideo returns.
        if (videoView != null) {
            videoView.setVideoPath(url);
            videoView.start();
        }
    }


    @Override
    public void showBackPlay(String channelName, int currIndex, int size) {
        // Showing the label switches onKeyDown into playback mode.
        playbackText.setVisibility(View.VISIBLE);
        // The view is built with the name, index and size only on its first call; later calls just
        // show the view already created and ignore the new arguments.
        if (backPlayView.isCreate()) {
            backPlayView.show();
        } else {
            backPlayView.create(channelName, currIndex, size);
        }
    }

    @Override
    public void showShopImages(String shopPath, String salePath) {
        shopImage.setVisibility(View.VISIBLE);
        // DiskCacheStrategy.ALL keeps the loaded image in Glide's disk cache.
        Glide.with(this).load(shopPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(shopImage);
        // The sale image changes only for a non-empty path. Otherwise it keeps its current state;
        // clearShopImages is what clears it.
        if (!TextUtils.isEmpty(salePath)) {
            epgSaleImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(salePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(epgSaleImage);
        }
    }

    @Override
    public void updateEpgBanner(boolean loaded) {
        // true keeps the banner up with its loading animation stopped; false hides the banner.
        if (loaded)
            epgLoadingView.stop();
        else
            epgLayout.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return LiveActivity.this;
    }

    @Override
    public void showBlackout(int state) {
        if (state == 1) {
            //隐藏播放
            if (videoView != null) {
                videoView.stopPlayback();
                shopImage.setImageResource(R.drawable.copyright);
                shopImage.setVisibility(View.VISIBLE);
                Toast.makeText(LiveActivity.this, "该时段暂不提供节目内容", Toast.LENGTH_LONG).show();
            }
        } else {
            shopImage.setImageDrawable(null);
            shopImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化视图
     **/
    public void initViews() {
        // Registering this activity as the listener routes the player's events to onError,
        // onCompletion and onPrepared below.
        videoView = (IjkVideoView) findViewById(R.id.videoview);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        shopImage = (ImageView) findViewById(R.id.iv_shop);

        //指南
        epgLayout = (RelativeLayout) findViewById(R.id.rl_channel_epg);
        epgLoadingView = (ChannelLoadingView) findViewById(R.id.clv_channel_epgloading);
        epgNumText = (TextView) findViewById(R.id.tv_channel_epg_num);
        epgNameText = (TextView) findViewById(R.id.tv_channel_epg_name);
        epgCurText = (TextView) findViewById(R.id.tv_channel_epg_tip_cur_info);
        epgNextText = (TextView) findViewById(R.id.tv_channel_epg_tip_next_info);
        epgSourceText = (TextView) findViewById(R.id.tv_channel_epg_source);
        epgTimeShiftTip = (TextView) findViewById(R.id.tv_channel_epg_tstip);
        epgSaleImage = (ImageView) findViewById(R.id.iv_channel_epg_sale);

        // TimeShiftView comes from getInstance, while a new BackPlayView is built on every call.
        timeShiftView = TimeShiftView.getInstance(LiveActivity.this, presenter);
        timeShiftView.initView(LiveActivity.this);

        backPlayView = new BackPlayView();
        backPlayView.init(LiveActivity.this, presenter);

        searchLayout = (ScaleLinearLayout) findViewById(R.id.sly_search);
        searchNumText = (TextView) findViewById(R.id.tv_search_num);
        searchMoreText = (TextView) findViewById(R.id.tv_search_more);
        playbackText = (TextView) findViewById(R.id.tv_playback);
    }

    @Override
    public void showSearchResult(String msg) {
        searchMoreText.setText(msg);
    }


    public void appendSearchNum(String num) {
        searchLayout.setVisibility(View.VISIBLE);
        // Each digit is appended to the number already shown, and a result longer than five
        // characters starts over from the new digit: "12345" plus "6" gives "123456", which has
        // length 6 and so becomes "6".
        String oldNum = searchNumText.getText() + num;
        if (oldNum.length() > 5) {
            oldNum = "" + num;
        }
        searchNumText.setText(oldNum);
        // The presenter searches again with the whole number after every digit.
        presenter.searchChannelNumber(oldNum);
    }

    @Override
    public ConfigInfo getConfig() {
        Intent intent = getIntent();
        // Returns null when there is no intent or no "configInfo" extra; SplashActivity adds that
        // extra only when it holds a config.
        return intent != null ? (ConfigInfo) intent.getSerializableExtra("configInfo") : null;
    }

    /**
     * 检查是否有更新
     **/
    public void checkUpdate() {
        // Without a config no update check is made.
        ConfigInfo configInfo = getConfig();
        if (configInfo != null) {
            //判断是否是当贝
            String channelId = AppUtils.getMetaData(this, "UMENG_CHANNEL");
            LogUtil.log("channelId =" + channelId);
            // The Dalsaria updater runs only when the config allows it and the UMENG_CHANNEL
            // meta-data is "dalsaria". In every other case the config goes to the presenter
            // instead.
            if (configInfo.isDbUpdate() && "dalsaria".equals(channelId)) {
                Update update = new Update(LiveActivity.this, "YOUR_DALSARIA_APP_KEY");
                update.startUpdate(false);
            } else {
                presenter.checkAppUpdate(configInfo);
            }
        }
    }


    /**
     * 开启预定频道
     **/
    public void loadStartChannel() {
        String startChannelNum = null;
        Intent intent = getIntent();
        if (intent != null) {
            startChannelNum = getIntent().getStringExtra("LIVE_LIVE_CHANNEL_ID");
        }
        // The intent's channel id comes first, and the config's start channel is used only when
        // that id is empty. If neither is set, null goes to the presenter.
        if (TextUtils.isEmpty(startChannelNum)) {
            ConfigInfo configInfo = getConfig();
            if (configInfo != null) {
                startChannelNum = configInfo.getStartChannel();
            }
        }
        presenter.searchChannel(startChannelNum);
    }

    /**
     * 注册接收器
     **/
    public void registerReceivers() {
        // CoreService is started on every onStart and stopped in onDestroy.
        Intent intent = new Intent();
        intent.setClass(this, CoreService.class);
        startService(intent);
        // onStart runs again after every onStop: the previous client and receiver go first
        if (serverClient != null)
            serverClient.stop();
        if (channelReceiver != null)
            unregisterReceiver(channelReceiver);
        serverClient = new ServerClient(LiveActivity.this);
        serverClient.start();
        IntentFilter channelFilter = new IntentFilter();
        channelFilter.addAction("ADD_CUSTOM_CHANNEL");
        channelFilter.addAction("OPEN_CHANNEL_BY_KEY");
        channelReceiver = new ChannelKeyReceiver(this);
        registerReceiver(channelReceiver, channelFilter);
        // KeyEventService is started again each time this method runs.
        Intent keyIntent = new Intent(this, KeyEventService.class);
        startService(keyIntent);
    }

    @Override
    public void clearShopImages() {
        shopImage.setImageDrawable(null);
        shopImage.setVisibility(View.INVISIBLE);
        //隐藏销售
        epgSaleImage.setImageDrawable(null);
        // The shop image becomes INVISIBLE and keeps its space, while the sale image becomes GONE.
        epgSaleImage.setVisibility(View.GONE);
    }

    /**
     * 显示频道列表对话框
     **/
    public void showChannelPopup() {
        try {
            if (videoView != null) {
                // These two package names get a list dialog on the left, and any other package
                // gets a menu dialog at the bottom.
                if ("com.dallelix.live.aishi".equals(getPackageName()) || "com.dallelix.live.tv".equals(getPackageName())) {
                    channelPopup = new ChannelListDialog(LiveActivity.this, presenter);
                    channelPopup.showAtLocation(videoView, Gravity.LEFT, 0, 0);
                } else {
                    channelPopup = new ChannelMenuDialog(LiveActivity.this, presenter);
                    channelPopup.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
                }
            }
        } catch (java.lang.NullPointerException e) {
        }
    }

    /**
     * 显示节目列表对话框
     **/
    public void showSourcePopup() {
        try {
            if (videoView != null) {
                // Each call builds a new popup; the field keeps only the latest one, for onDestroy
                // to dismiss.
                sourcePopup = new ProgramPopup(LiveActivity.this, presenter);
                sourcePopup.showAtLocation(videoView, Gravity.LEFT, 0, 0);
            }
        } catch (java.lang.NullPointerException e) {
        }
    }

    /**
     * 是否播放中
     *
     * @return true播放 false未播放
     **/
    @Override
    public boolean isPlaying() {
        // With no video view these getters report not playing, 0 position and 0 buffer.
        return videoView != null ? videoView.isPlaying() : false;
    }

    @Override
    public int getPlayPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return videoView != null ? videoView.getBufferPercentage() : 0;
    }

    @Override
    public void switchPlayer() {
        // The player implementation is switched first, and then the current channel is replayed so
        // that it plays in the new player.
        if (videoView != null) {
            videoView.togglePlayer();
            presenter.replayLive();
        }
    }

    @Override
    public void reapplyAspectRatio() {
        if (videoView != null) {
            // The mode index is read from the saved settings, not from the player.
            int modeIndex = settings.getAspectRatio();
            videoView.toggleAspectRatio(modeIndex);
        }
    }

    /**
     * 视频播放完成
     *
     * @param mp 播放器
     **/
    @Override
    public void onCompletion(IMediaPlayer mp) {
        LogUtil.log("onCompletion onCompletion");
        // A finished stream is retried on the same source after 2000 ms, whereas onError moves to
        // the next source after 1000 ms.
        presenter.retrySameSource(2000L);
    }

    /**
     * 创建
     *
     * @param savedInstanceState 界面状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.settings = new Settings();
        // Registered so that player setting changes reach onSharedPreferenceChanged; onDestroy
        // unregisters it.
        this.settings.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        //初始化
        presenter = new LivePresenterImpl(this);
        setContentView(R.layout.activity_live);
        initViews();
        presenter.init();
    }


    @Override
    protected void onDestroy() {
        //隐藏升级
        if (updateDialog != null) {
            // Popups, dialogs, receivers, the client and the preference listener are released
            // before super.onDestroy, and the presenter is torn down after it.
            updateDialog.dismiss();
        }
        //隐藏节目列表
        if (sourcePopup != null)
            sourcePopup.dismiss();
        //隐藏频道列表
        if (channelPopup != null)
            channelPopup.dismiss();
        //隐藏分类列表
        if (categoryDialog != null)
            categoryDialog.dismiss();
        //注销预约广播
        if (appointmentReceiver != null)
            unregisterReceiver(appointmentReceiver);
        if (channelReceiver != null)
            unregisterReceiver(channelReceiver);
        if (serverClient != null)
            serverClient.stop();
        if (settings != null)
            settings.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        Intent intent = new Intent();
        intent.setClass(this, CoreService.class);
        stopService(intent);
        super.onDestroy();
        if (presenter != null) {
            presenter.unbindP2pService();
            presenter.destroy();
        }
        //如果不是重启则强制退出
        if (!isRestarting) {
            // Unless restartApp set isRestarting first, leaving this screen ends the whole process,
            // including the presenter work started just above.
            System.exit(0);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogUtil.log("onError onError");
        // Both overlays are closed before the retry, so the next source starts in plain live mode.
        hideTimeShift();
        endBackPlay();
        presenter.retryNextSource(1000L);
        // Returning true reports the error as handled by this listener.
        return true;
    }

    /**
     * 按键事件
     *
     * @param keyCode 按键码
     * @param event   按键事件
     * @return 是否消费
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true without reaching super: it leaves time shift or playback, or else
        // shows the exit popup, whose confirm button ends the screen.
        boolean isConsumed = true;
        // Back checks in order: an open time-shift view, then playback mode, then the exit popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timeShiftView.isShow()) {
                timeShiftView.cancelTimeShiftInfo();
                presenter.replayLive();
            } else if (playbackText.getVisibility() == View.VISIBLE) {
                endBackPlay();
                presenter.replayLive();
            } else {
                //显示退出选择框
                BackPopup backPopup = new BackPopup(LiveActivity.this, presenter);
                backPopup.showAtLocation(videoView, Gravity.LEFT, 0, 0);
            }
        } else {
            // Other keys run their action first and still fall through to super, so super's result
            // is what gets returned.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    showChannelPopup();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    showSourcePopup();
                    break;
                // Up and down are sent with false when pressed; onKeyUp sends the same calls with
                // true when released.
                case KeyEvent.KEYCODE_DPAD_UP:
                    presenter.onNextChannelKey(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    presenter.onPrevChannelKey(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left and right behave the same way: in playback mode they show the playback
                    // view again if it exists, and otherwise they open time shift, told whether
                    // the channel supports it.
                    if (isPlaybackShowing()) {
                        if (backPlayView.isCreate()) {
                            backPlayView.show();
                        }
                    } else {
                        //显示时移播放
                        timeShiftView.showTimeShiftInfo(presenter.hasTimeShift());
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isPlaybackShowing()) {
                        if (backPlayView.isCreate()) {
                            backPlayView.show();
                        }
                    } else {
                        //显示时移播放
                        timeShiftView.showTimeShiftInfo(presenter.hasTimeShift());
                    }
                    break;
                // Digit keys build the channel number for appendSearchNum.
                case KeyEvent.KEYCODE_0:
                    appendSearchNum("0");
                    break;
                case KeyEvent.KEYCODE_1:
                    appendSearchNum("1");
                    break;
                case KeyEvent.KEYCODE_2:
                    appendSearchNum("2");
                    break;
                case KeyEvent.KEYCODE_3:
                    appendSearchNum("3");
                    break;
                case KeyEvent.KEYCODE_4:
                    appendSearchNum("4");
                    break;
                case KeyEvent.KEYCODE_5:
                    appendSearchNum("5");
                    break;
                case KeyEvent.KEYCODE_6:
                    appendSearchNum("6");
                    break;
                case KeyEvent.KEYCODE_7:
                    appendSearchNum("7");
                    break;
                case KeyEvent.KEYCODE_8:
                    appendSearchNum("8");
                    break;
                case KeyEvent.KEYCODE_9:
                    appendSearchNum("9");
                    break;
                default:
                    break;
            }
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }


    /**
     * 按键抬起
     *
     * @param keyCode 按键码
     * @param event   按键事件
     * @return 是否消费
     **/
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Pairs with onKeyDown: the same presenter calls are made, but with true on release.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                presenter.onNextChannelKey(true);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                presenter.onPrevChannelKey(true);
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set again in onResume; other code can read it through this static
        // field.
        isResumed = false;
        if (videoView != null) {
            // Playback is stopped while the screen is paused, and onResume replays it.
            videoView.stopPlayback();
        }
        // The current channel id is saved under SHARED_PREFS_KEY_STARTCHANNEL each time the screen
        // pauses.
        if (presenter.getCurrentChannel() != null)
            PrefsUtils.getInstance().put("SHARED_PREFS_KEY_STARTCHANNEL", presenter.getCurrentChannel().getId());
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Mvideo video = presenter.getCurrentVideo();
        if (video != null && videoView != null) {
            // The duration is taken as an absolute value, so a negative duration counts by its
            // size.
            int dur = Math.abs(videoView.getDuration());
            int position = video.getPosition();
            LogUtil.log("dur  dddddd=" + dur);
            // On first play with a positive duration, the start comes from
            // ChannelAliasUtils.getStartPosition; with no duration it seeks to 0. Any later play
            // resumes at the video's saved position.
            if (video.isFirstPlay()) {
                if (dur > 0) {
                    //设置开启时间
                    position = ChannelAliasUtils.getStartPosition(dur);
                    LogUtil.log("dur  positon =" + position);
                    videoView.seekTo(position);
                } else {
                    videoView.seekTo(0);
                }
            } else {
                LogUtil.log("dur  dddddd positon=" + video.getPosition());
                videoView.seekTo(video.getPosition());
            }
            // In the first-play case with zero duration, the position recorded is the video's
            // stored position, not the 0 that was sought to.
            presenter.recordEvent(video.getChanelId(), dur, System.currentTimeMillis(), position);
        }
    }

    /**
     * 继续
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        //注册Appointment广播
        if (appointmentReceiver != null)
            unregisterReceiver(appointmentReceiver);
        // Any earlier receiver was unregistered just above, so each resume leaves exactly one
        // registration.
        appointmentReceiver = new LiveAppointmentReceiver(this);
        IntentFilter appointmentFilter = new IntentFilter();
        appointmentFilter.addAction("com.dallelix.live.tv.action.LIVE_APPOINTMENT");
        appointmentFilter.addAction("com.dallelix.live.tv.action.LIVE_ISONRESUME");
        registerReceiver(appointmentReceiver, appointmentFilter);
        //这里二次初始化完成后播放
        if (!isFirstStart && videoView != null) {
            //如果是播放没开启则重新开启
            if (!videoView.isPlaying()) {
                presenter.replayLive();
            }
        }
    }

    /**
     * 首选项变化
     *
     * @param sharedPreferences 首选项
     * @param key               关键字
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The preference keys come from string resources, so they must match the keys that
        // Settings writes.
        String keyMediaCodec = getString(R.string.pref_key_using_media_codec);
        String keyPlayer = getString(R.string.pref_key_player);
        String keyAspectRatio = getString(R.string.pref_key_AspectRatio);
        // A change to the player or codec key switches the player and replays the channel. A change
        // to the aspect-ratio key applies the saved aspect ratio again.
        if (keyPlayer.equals(key) ||
                keyMediaCodec.equals(key)) {
            presenter.onPlayerSettingChanged();
        } else if (keyAspectRatio.equals(key)) {
            presenter.onAspectRatioChanged();
        }
    }

    /**
     * 开始
     */
    @Override
    protected void onStart() {
        //注册接收器
        super.onStart();
        // This runs on every onStart. It starts CoreService and KeyEventService, then replaces the
        // ServerClient and channel receiver.
        registerReceivers();
        // From the config: broadcast times are cached, an announcement is queued, and any
        // recommended app is passed to the presenter.
        if (getIntent() != null) {
            ConfigInfo configInfo = getConfig();
            if (configInfo != null) {
                presenter.cacheBroadtimes(configInfo.getSt());
                MsgInfo msgInfo = configInfo.getMsg();
                // The announcement is queued only when its text is non-empty and its id differs
                // from the one stored under sk_dialog_msg_id.
                if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getText()) && !PrefsUtils.getInstance().getString("sk_dialog_msg_id", "").equals(msgInfo.getId())) {
                    //这里延迟显示消息公告
                    if (videoView != null) {
                        // Posting on videoView runs the dialog on the UI thread 5000 ms later.
                        videoView.postDelayed(new ShowMsgDialogRunnable(this, msgInfo), 5000L);
                    }
                }
                //显示应用推送
                RecApp recApp = configInfo.getRecApp();
                if (recApp != null) {
                    presenter.showRecApp(recApp);
                }
            }
        }
    }

    @Override
    public void hideSearch() {
        // The text is cleared because appendSearchNum appends to whatever text is already there.
        searchLayout.setVisibility(View.INVISIBLE);
        searchNumText.setText(null);
        searchMoreText.setText(null);
    }

    @Override
    public void hideTimeShift() {
        // cancelTimeShiftInfo runs only when the view is showing.
        if (timeShiftView.isShow()) {
            timeShiftView.cancelTimeShiftInfo();
        }
    }

    @Override
    public void showCategoryManager() {
        //显示分类
        categoryDialog = new CategoryManagerDialog(this, presenter);
        categoryDialog.show();
    }

    @Override
    public void restartApp() {
        // Set before finish so that, if onDestroy runs, it does not exit the process on its own.
        isRestarting = true;
        finish();
        ActivityManager activityMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(getPackageName());
        // The splash screen is started in a new, cleared task with the restartApp extra, which
        // SplashActivity reads to mark its config step as ready.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("restartApp", true);
        startActivity(intent);
        System.exit(0);
    }

    @Override
    public void showSettingsRestored() {
        Toast.makeText(this, "已恢复默认设置", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exitLive() {
        finish();
    }

    @Override
    public void endBackPlay() {
        // Hiding the label puts key handling back into live mode before the playback view is
        // destroyed.
        playbackText.setVisibility(View.GONE);
        destroyBackPlay();
    }

    public boolean isPlaybackShowing() {
        return playbackText.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showProvinceDialog() {
        ProvinceDialog provinceDialog = new ProvinceDialog(this, R.style.dialog, presenter);
        Window window = provinceDialog.getWindow();
        // With zero padding and MATCH_PARENT, the dialog fills the screen, attached to the right.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.RIGHT);
        provinceDialog.show();
    }

    @Override
    public void destroyBackPlay() {
        if (backPlayView != null) {
            backPlayView.destroy();
        }
    }

    @Override
    public void showInfoDialog() {
        // Playback stops before the info dialog opens, full screen and centered.
        videoView.stopPlayback();
        InfoDialog infoDialog = new InfoDialog(LiveActivity.this, R.style.dialog, presenter);
        Window window = infoDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        infoDialog.show();
    }
}
