/*
 * Full-screen live TV player activity. Channel groups come from the App cache or from background
 * tasks that report through `handler` and the broadcast receivers. They are flattened into
 * `channels`, the last channel played is restored, and its sources (`programs`) are played in the
 * IjkVideoView, moving to the next source when one ends or fails. Remote keys switch channels
 * (up/down, with a short debounce), sources (left/right) and numbered channels (digit entry), and
 * open the group panel or settings dialog. Overlays hide through Timer/TimerTask pairs held in
 * fields. Carousel channels interleave custom ad clips or pictures between sources. Aspect, layout
 * and decode choices are saved through SPStorageUtil.
 */
package com.dallelix.live.tv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaria.update.Update;
import com.tortavik.sdk.Cibnp2pService;
import com.tortavik.sdk.ICibnp2pService;
import com.dallelix.andserver.client.CoreService;
import com.dallelix.andserver.client.ServerClient;
import com.dallelix.live.jni.JerryJNI;
import com.dallelix.live.tv.adapter.ChannelListAdapter;
import com.dallelix.live.tv.adapter.GroupAdapter;
import com.dallelix.live.tv.adapter.ProgramAdapter;
import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.db.CustomDBManager;
import com.dallelix.live.tv.db.FavoriteDBManager;
import com.dallelix.live.tv.domain.Item;
import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.live.tv.domain.SourceUrl;
import com.dallelix.live.tv.service.ParseOtherSource;
import com.dallelix.live.tv.service.LiveTypeTask;
import com.dallelix.live.tv.service.UpdateItemInfo;
import com.dallelix.live.tv.service.PlayerService;
import com.dallelix.live.tv.service.USBReceiver;
import com.dallelix.live.tv.service.VersionCheckTask;
import com.dallelix.live.tv.ui.ExitDialog;
import com.dallelix.live.tv.ui.LoadingDialog;
import com.dallelix.live.tv.ui.MyListView;
import com.dallelix.live.tv.ui.MyVideoListView;
import com.dallelix.live.tv.ui.OrientationListener;
import com.dallelix.live.tv.utils.ActionLauncher;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;
import com.dallelix.live.tv.utils.IpUtils;
import com.dallelix.live.tv.utils.NetWorkUtils;
import com.dallelix.live.tv.utils.SPStorageUtil;
import com.dallelix.live.tv.utils.UrlUtil;
import com.dallelix.live.tv.player.IjkVideoView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Three indexes hold the playback position: `channelIndex` points into the flattened `channels`
 * list, `groupIndex` into `groups`, and `programIndex` into the current channel's `programs`. Most
 * methods bounds-check or clamp these indexes before using them, because the lists can be rebuilt
 * at any time by `applyChannelGroups`.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {
    /**
     * Set to the activity itself in `onCreate` and exposed through `getAppContext`. Adapters,
     * Glide loads and resource lookups elsewhere in the class use it.
     */
    static Context appContext;
    /**
     * Static handle to the bound p2p service. `onStop` unbinds `p2pConnection` only while this is
     * non-null.
     */
    public static ICibnp2pService p2pService;

    /**
     * Each auto-hide or delayed action has its own Timer/TimerTask pair. A cancelled
     * `java.util.Timer` can never schedule again, so the scheduling methods cancel the old pair
     * and create a new Timer and task each time rather than reusing them.
     */
    Timer scheduleTimer;
    TimerTask scheduleTask;
    Timer hideTimer;
    TimerTask hideTask;
    Timer switchTimer;
    TimerTask switchTask;
    TimerTask bannerTask;
    Timer bannerTimer;
    TimerTask panelTask;
    Timer panelTimer;
    TimerTask numberTask;
    Timer numberTimer;
    LoadingDialog goodsDialog;
    MyVideoListView channelListView;
    ChannelListAdapter channelAdapter;
    private TextView titleText;
    LinearLayout groupPanel;
    /**
     * List of VideoType groups. `applyChannelGroups` clears it and refills it in place, so
     * `groupAdapter`, which was built on this same list, only needs `notifyDataSetChanged`.
     */
    ArrayList groups;
    MyListView groupListView;
    GroupAdapter groupAdapter;
    /**
     * Every group's videos concatenated in group order by `restoreCurrentChannel`. A channel
     * listed in two groups appears twice here.
     */
    ArrayList channels;
    TextView inputText;
    /**
     * SourceUrl entries of the current channel. It is reused (cleared and refilled) on each
     * channel start and set to null for a picture-only channel, which turns next/previous source
     * into no-ops and hides the source-count radio.
     */
    ArrayList programs;
    RelativeLayout infoLayout;
    ProgressBar infoProgress;
    ImageView posterImage;
    ImageView adImage;
    ImageView pictureImage;
    private Update updater;
    ParseOtherSource urlChecker;
    private USBReceiver usbReceiver;
    CustomDBManager cacheStore;
    Dialog settingsDialog;
    RadioButton channelRadio;
    RadioButton ratioRadio;
    RadioButton favRadio;
    RadioButton scaleRadio;
    Dialog updateDialog;
    Dialog menuDialog;
    ImageView sourceImage;
    ImageView scaleImage;
    View menuView;
    private ServerClient serverReceiver;
    private Intent coreIntent;
    private LinearLayout loadingLayout;
    private ProgressBar loadingProgress;
    private TextView loadingText;
    IjkVideoView playerView;
    ProgressBar loadingBar;
    FavoriteDBManager recordStore;
    LinearLayout banner;
    LinearLayout channelPanel;
    private MyVideoListView programListView;
    ProgramAdapter programAdapter;
    private OrientationListener orientationListener;

    LinearLayout hintLayout;
    TextView hintText;
    int hideCountdown;

    /**
     * Maps a channel name to its array of schedule strings, parsed by `loadChannelRules`. When
     * null, `isInTimeSlot` never blocks a channel.
     */
    HashMap channelRules;

    boolean running;
    long lastTime;
    int channelIndex = 0;
    int groupIndex = 0;
    int programIndex = 0;
    private final int defaultDelay;
    int counter;
    boolean loadFailed;
    /**
     * Loaded from `isAutoChangeChannel`. In `handleCompletion`, false means that when the last
     * source fails the failure text stays on screen and no retry is posted.
     */
    boolean soundOn;
    /**
     * Loaded from `isHwDecode` and reset to false by `resetSettings`. In this class it only drives
     * the switch image drawn by `refreshScreenIcon`.
     */
    boolean hwDecode;
    /**
     * Direction of up/down channel changes. When true, UP moves to the next index and DOWN to the
     * previous one. `toggleDpad` flips it and saves it.
     */
    boolean dpadReversed;
    /**
     * Cycles between 1 and 3 and is saved as the auto-choose-source type. A value of 3 makes
     * `sortPrograms` keep the sources in their original order.
     */
    int ratioMode;
    /**
     * 3 fills the screen. 1 and 2 centre the video at a 4:3 and a 16:9 width respectively (see
     * `applyLayout`).
     */
    int layoutMode;
    /**
     * Cycles between 1 and 3. `refreshDecodeText` shows 1 as hard, 2 as soft and 3 as auto
     * decoding.
     */
    private int decodeMode;
    private TextView versionText;
    /**
     * While true, ad popups are not scheduled, update checks are skipped, and a missing channel
     * shows a loading spinner instead of an error.
     */
    boolean goodsMode;
    boolean pendingPoster;
    SPStorageUtil prefs;
    /**
     * While true, `playCurrentChannel` shows the busy message, and neither the settings dialog nor
     * the update prompt can open.
     */
    boolean busy;
    /**
     * Set in `onCreate` when a downloaded package is waiting. It keeps `startPlayback` from
     * starting and controls the cancel button in `showUpdatePrompt`.
     */
    boolean apkPending;
    /**
     * Taken from the launch intent's "channelId" extra and may be null. When nothing is playing,
     * `restoreCurrentChannel` prefers it over both the saved and the default channel id.
     */
    private String startChannelId;
    Item adInfo;
    /**
     * True only after `loadAdImage` found the popup image file and set it on `adImage`.
     * `showAdPopup` shows nothing until then.
     */
    boolean adImageReady;
    /**
     * Set when a carousel channel starts on a randomly chosen source, and cleared by `playNextAd`.
     */
    boolean randomProgram;
    /**
     * For carousel channels, `changeDecodeMode` stores the playback position here before
     * restarting the source. -1 means there is no position to resume.
     */
    int resumePosition;
    int pendingPosition;
    public boolean serviceBound;

    Handler handler;
    /**
     * Set on the first pass through `startPlayback` so that later calls return at once.
     */
    boolean playbackRequested;
    boolean touchEnabled;

    View.OnTouchListener touchListener;

    int adCounter;
    /**
     * Copied from the `fromAd` argument of `playProgramAt` and cleared once `showAdPopup` has
     * shown the image. Both popup paths require it.
     */
    boolean adPending;

    /**
     * Number of seconds the popup image stays visible; `showAdPopup` posts its hide after
     * `adDelaySec * 1000` ms. A value of 0 or less disables the popup.
     */
    int adDelaySec;
    /**
     * Delay in seconds before `scheduleAdHide` fires the popup task; a negative value means no
     * delay. A positive value also turns on the slide-in animation and makes `playCurrentChannel`
     * hide a visible popup.
     */
    int adRepeatSec;

    Timer adTimer;
    TimerTask adTask;
    /**
     * Time the popup was last shown, in epoch milliseconds. 0 means never, which lets the first
     * popup skip the interval check.
     */
    long lastAdShown;
    /**
     * Custom ad items not yet shown in the current round. `playNextAd` moves each drawn item to
     * `adShown`. Once this list is empty, `adShown` refills it, so each item plays once per round.
     */
    List adQueue;
    List adShown;

    /**
     * True while a custom ad clip or picture from `adQueue` is on screen. `playNextAd` uses it to
     * alternate between ads and regular sources, and `playCurrentChannel` clears it.
     */
    boolean customAdActive;
    boolean retrying;
    /**
     * True while the current channel is blocked by a time-slot rule. `updateChannelCount` hides
     * the source count while it is set.
     */
    boolean scheduled;
    /**
     * Counts channel starts. See `playCurrentChannel` for the reset every 21st start.
     */
    int playCount;

    /**
     * URL of the current source, including any "ha_" prefix. `showErrorMessage` resets it to "" so
     * that the next `playProgramAt` call for the same URL is not skipped as already playing.
     */
    String currentUrl;
    /**
     * Id of the channel that most recently started playback. `checkPlayback` compares against it
     * before clearing a remembered URL in memory.
     */
    String currentChannelId;
    /**
     * The current URL in the form saved as a channel's last URL. It is normalized for non-custom
     * channels and filled by `saveCurrentChannel`.
     */
    String resolvedUrl;
    private final BroadcastReceiver connectivityReceiver;
    /**
     * Digits typed on the remote. `submitNumberInput` waits 2000 ms after the latest digit before
     * `NumberInputTask` acts on it.
     */
    String digitBuffer;
    Comparator sortComparator;
    String versionName;

    /**
     * When true, `onPause` leaves the player running. `onActivityResult` sets it back to false.
     */
    boolean suppressPlayback;

    View.OnKeyListener radioKeyListener;
    View.OnClickListener clickListener;
    private final BroadcastReceiver updateReceiver;
    /**
     * Set by `previousProgram`. The next `handleCompletion` call consumes it and pauses instead of
     * advancing to another source.
     */
    boolean prevRequested;
    View.OnKeyListener dialogKeyListener;
    boolean checkingUpdate;
    private ServiceConnection playerConnection;
    private ServiceConnection p2pConnection;

    /**
     * These defaults are the same values `resetSettings` restores. Listeners, receivers and
     * service connections all receive this activity, and `handler` exists before `onCreate` hands
     * it to background tasks.
     */
    public MainActivity() {
        defaultDelay = 60000;
        counter = 0;
        loadFailed = false;
        soundOn = true;
        hwDecode = false;
        dpadReversed = true;
        ratioMode = 1;
        layoutMode = 3;
        decodeMode = 3;
        versionText = null;
        goodsMode = false;
        pendingPoster = false;
        prefs = null;
        busy = false;
        apkPending = false;
        startChannelId = "";
        adInfo = null;
        adImageReady = false;
        randomProgram = false;
        resumePosition = -1;
        pendingPosition = -1;
        serviceBound = false;
        handler = new MainHandler(this);
        playbackRequested = false;
        touchEnabled = true;
        touchListener = new MainTouchListener(this);
        adCounter = 0;
        adPending = false;
        adDelaySec = -1;
        adRepeatSec = -1;
        adTimer = null;
        adTask = null;
        lastAdShown = 0L;
        adQueue = new ArrayList();
        adShown = new ArrayList();
        customAdActive = false;
        retrying = false;
        scheduled = false;
        playCount = 0;
        currentUrl = "";
        currentChannelId = "";
        resolvedUrl = null;
        connectivityReceiver = new ConnectivityReceiver(this);
        digitBuffer = "";
        sortComparator = new SortComparator(this);
        versionName = null;
        suppressPlayback = false;
        radioKeyListener = new ChannelRadioKeyListener(this);
        clickListener = new MainClickListener(this);
        updateReceiver = new ActionReceiver(this);
        prevRequested = false;
        dialogKeyListener = new MenuKeyListener(this);
        checkingUpdate = false;
        playerConnection = new PlayerServiceConnection(this);
        p2pConnection = new P2pServiceConnection(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        int rotationOn = 1;
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_player);
        appContext = this;

        // Loads the native player libraries before any view uses the player. `native_profileEnd`
        // in `onDestroy` pairs with the `profileBegin` call here.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        // `initSettings` must run first: `loadChannelRules` reads `prefs`, and `bindViews` calls
        // `applyLayout`, which reads `layoutMode`.
        initSettings();
        loadChannelRules();
        bindViews();
        // Being offline only shows a message; receivers, services and the startup thread are still
        // set up.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorMessage(R.string.main_no_network);
        }

        registerReceivers();
        App.getInstance().adEnabled = true;
        // In custom mode `CoreService` is started and `coreIntent` is kept, so that `onDestroy`
        // can stop the same service.
        if (prefs.isOpenCustom()) {
            coreIntent = new Intent(this, CoreService.class);
            startService(coreIntent);
        }
        // A downloaded package that is waiting gets an install prompt right away. The same flag
        // keeps `startPlayback` from starting playback.
        apkPending = ActionLauncher.checkPendingApk(this, handler);
        if (apkPending) {
            showUpdatePrompt(ActionLauncher.getDownloadPath(this) + "/live.apk", getResources().getString(R.string.main_update_ready));
        }

        orientationListener = new OrientationListener(this);
        // The orientation listener is enabled only when the system auto-rotate setting reads
        // exactly 1; a missing setting counts as 0.
        if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) != 1) {
            rotationOn = 0;
        }
        if (rotationOn != 0) {
            orientationListener.enable();
        }

        scheduleUpdateCheck();

        // `StartupRunnable` runs on its own thread with a fresh ItemDBManager, keeping that work
        // off the UI thread.
        ItemDBManager store = new ItemDBManager(this);
        new Thread(new StartupRunnable(this, store)).start();
    }

    /**
     * The preference is a '#'-separated list of "name@schedules" entries, where schedules are
     * ';'-separated. For example "A@s1;s2#B@s3" maps A to [s1, s2] and B to [s3]. An entry that
     * does not split into exactly two parts on '@' is dropped.
     */
    final void loadChannelRules() {
        int index = 0;
        String text = prefs.getChannelStopTime();
        // An empty, blank or literal "null" preference leaves the map null, so no channel is ever
        // time-blocked.
        if (TextUtils.isEmpty(text) || "null".equals(text) || text.trim().length() == 0) {
            channelRules = null;
            return;
        } else {
            try {

                // Full-width semicolons and colons become ASCII ones. "--" becomes "-" so that
                // `isInTimeSlot` can split each schedule on a single '-'.
                if (text.contains("；"))
                    text = text.replace("；", ";");

                if (text.contains("："))
                    text = text.replace("：", ":");

                if (text.contains("--")) {
                    text = text.replace("--", "-");
                }

                channelRules = new HashMap();
                String[] entries = text.split("#");

                if (entries != null) {
                    while (index < entries.length) {
                        String[] pair = entries[index].split("@");
                        if (pair != null && pair.length == 2) {
                            channelRules.put(pair[0], pair[1].split(";"));
                        }
                        index++;
                    }
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }

    }

    /**
     * Stops a running player, hides the poster, clears `currentUrl` and shows the message in the
     * loading layout without a spinner.
     */
    void showErrorMessage(int messageId) {
        try {
            if (playerView.isPlaying()) {
                playerView.stopPlayback();
                playerView.setVisibility(View.GONE);
            }
            posterImage.setVisibility(View.GONE);

            currentUrl = "";
            showLoading(true, false, messageId);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @SuppressLint("NewApi")
	final void refreshChannelList() {
        try {
            // The goods dialog opened by `selectGroup` is dismissed before a regular channel list
            // is shown.
            if (goodsDialog != null && goodsDialog.isShowing()) {
                goodsDialog.dismiss();
            }

            if (groups == null || groups.size() == 0) {
                return;
            }

            if ((groupIndex < 0) || (groupIndex >= groups.size())) {
                return;
            }

            ArrayList list = new ArrayList();
            VideoType group = (VideoType) groups.get(groupIndex);

            if (group != null) {
                if (list != null) {
                    list.clear();
                }

                if (group.getVideos() != null) {
                    list.addAll(group.getVideos());
                }
                // The custom group gets a synthetic row at position 0. That is why
                // `findProgramIndex` adds 1 to positions in that group.
                if ("LIVE_CUSTOM".equals(group.getTypeKeyword())) {
                    VideoEntity custom = new VideoEntity();
                    custom.setVideoType("LIVE_CUSTOM");
                    custom.setVideoName(appContext.getResources().getString(R.string.main_custom_row));
                    list.add(0, custom);
                }
            }

            if (channelListView.getVisibility() != View.VISIBLE) {
                channelListView.setVisibility(View.VISIBLE);
            }

            channelAdapter = new ChannelListAdapter(getApplicationContext(), list);
            channelListView.setAdapter(channelAdapter);

            // Clamps an index left past the end after the list shrank. A negative index is read as
            // 0 in the lookups below.
            if (channelIndex >= channels.size()) {
                channelIndex = channels.size() - 1;
            }

            int groupPos = findGroupIndex((VideoEntity) channels.get(channelIndex < 0 ? 0 : channelIndex));
            if (groupIndex == groupPos) {
                int channelPos = findProgramIndex((VideoEntity) channels.get(channelIndex < 0 ? 0 : channelIndex));
                // OTT devices scroll the channel to 300 px from the top. Other devices only
                // highlight it in the adapter.
                if (App.getInstance().ottDevice) {
                    channelListView.setSelectionFromTop(channelPos, 300);
                } else {
                    channelAdapter.setSelected(channelPos);
                }
            } else {
                channelListView.setSelection(0);
            }
        } catch (Resources.NotFoundException e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Makes the render view fill its parent. The width and height are finally MATCH_PARENT, and
     * the poster receives the same size so that it covers the same area.
     */
    private void layoutPlayerFull() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(App.getInstance().screenWidth,
                App.getInstance().screenHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) playerView.getRenderView().getView()
                .getLayoutParams();
        playerParams.width = App.getInstance().screenWidth;
        playerParams.height = App.getInstance().screenHeight;

        playerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        playerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

        playerView.getRenderView().getView().setLayoutParams(playerParams);

        params.width = playerParams.width;
        params.height = playerParams.height;
        posterImage.setLayoutParams(params);
    }

    /**
     * Centers the video at full screen height with a computed width, using integer math. At a
     * screen height of 1080, 16:9 gives 1080/9*16 = 1920 and 4:3 gives 1080/3*4 = 1440. At 720 the
     * widths are 1280 and 960. The poster copies the resulting size.
     */
    private void applyAspectLayout(boolean fullWidth) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        int sixteenNine = App.getInstance().screenHeight / 9 * 16;
        int width = fullWidth ? App.getInstance().screenHeight / 3 * 4 : sixteenNine;
        int displayHeight = App.getInstance().screenHeight;

        FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) playerView.getRenderView().getView()
                .getLayoutParams();
        playerParams.width = width;
        playerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        playerView.getRenderView().getView().setLayoutParams(playerParams);

        params.width = playerParams.width;
        params.height = playerParams.height;
        posterImage.setLayoutParams(params);
    }

    /**
     * Starts the first channel load. Cached groups are applied immediately; otherwise a loading
     * spinner is shown. Then, depending on how old the last update is, the groups are either
     * refreshed or fetched only when nothing is cached.
     */
    final void startPlayback() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorMessage(R.string.main_no_network);
            return;
        }
        // A waiting update package blocks playback entirely. After the first pass,
        // `playbackRequested` makes every later call a no-op.
        if (apkPending || playbackRequested) {
            return;
        }
        playbackRequested = true;

        if (App.getInstance().videoTypeList != null && App.getInstance().videoTypeList.size() > 0)
            applyChannelGroups(App.getInstance().videoTypeList);
        else
            showLoading(true, true, R.string.main_loading);

        long updateTime = prefs.getLastUpdateTime();
        long diffMillis = System.currentTimeMillis() - updateTime;

        // The channel list counts as fresh for getChannelUpdateHours hours; 2 hours is 7,200,000
        // ms, and float math allows fractions. While fresh, LiveTypeTask runs only if nothing
        // is cached. Once stale, the main URL is fetched again.
        if (diffMillis < prefs.getUpdateItemTime() * 60f * 60f * 1000f) {
            if (App.getInstance().videoTypeList == null || App.getInstance().videoTypeList.size() == 0)
                new Timer().schedule(new LiveTypeTask(this, handler), 0);

        } else {
            // When the load check is enabled and no channels exist yet,
            // `ChannelLoadTimeoutRunnable` runs after 4000 ms.
            if (prefs.isChannelLoadCheckEnabled()) {
                if (channels == null || channels.size() == 0) {
                    handler.postDelayed(new ChannelLoadTimeoutRunnable(this), 4000);
                }
            }
            // The native library is optional, as in App: without it the call is skipped.
            try {
                JerryJNI.getMainUrl(this);
            } catch (UnsatisfiedLinkError e) {
            }
            // `UpdateItemInfo` runs at once on a new Timer thread and reports back through
            // `handler`.
            new Timer().schedule(new UpdateItemInfo(appContext, handler), 0);
        }
    }

    /**
     * Copies the saved settings into fields and creates the database managers, which are used
     * later by `saveCurrentChannel` and the favorite radio.
     */
    private void initSettings() {
        prefs = new SPStorageUtil(appContext);
        soundOn = prefs.isAutoChangeChannel();
        hwDecode = prefs.isHwDecode();
        dpadReversed = prefs.isForwardDirection();
        ratioMode = prefs.getAutoChooseSourceType();
        layoutMode = prefs.getScreenScaleType();
        decodeMode = prefs.getPlayerType();
        if (getIntent() != null) {
            // `getStringExtra` returns null when the extra is missing. `restoreCurrentChannel`
            // checks it with `TextUtils.isEmpty`, which accepts null.
            startChannelId = getIntent().getStringExtra("channelId");
        }
        cacheStore = new CustomDBManager(appContext);
        recordStore = new FavoriteDBManager(appContext);
        adDelaySec = prefs.getAdvTime();
        adRepeatSec = prefs.getShowAdvTime();

        updater = new Update(this, "YOUR_DALSARIA_APP_KEY");

        // The updater's listener is registered only when updates are enabled in the settings.
        if (prefs.isUpdateEnabled()) {
            updater.startUpdate(false);
            updater.setUpdateLisener(new AppUpdateListener(this));
        }

    }

    /**
     * Looks up the views and wires every listener. One shared `touchListener` serves the player,
     * lists and overlays. It then applies the saved layout and starts loading the popup ad info in
     * the background.
     */
    private void bindViews() {
        playerView = (IjkVideoView) findViewById(R.id.player_view);
        posterImage = (ImageView) findViewById(R.id.poster_image);
        adImage = (ImageView) findViewById(R.id.ad_image);

        channelListView = (MyVideoListView) findViewById(R.id.channel_list);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        titleText = (TextView) findViewById(R.id.title_text);
        groupListView = (MyListView) findViewById(R.id.group_listview);
        groupPanel = (LinearLayout) findViewById(R.id.group_panel);
        inputText = (TextView) findViewById(R.id.input_text);
        pictureImage = (ImageView) findViewById(R.id.pic_image);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);

        channelPanel = (LinearLayout) findViewById(R.id.channel_panel);
        infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        infoProgress = (ProgressBar) findViewById(R.id.info_progressbar);
        banner = (LinearLayout) findViewById(R.id.banner);

        programListView = (MyVideoListView) findViewById(R.id.program_list);

        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        hintText = (TextView) findViewById(R.id.hint_text);

        // The hint layout starts hidden. `playProgramAt` and `playNextAd` hide it again before
        // playing.
        hintLayout.setVisibility(View.GONE);

        programListView.setOnItemClickListener(new ProgramItemClickListener(this));
        programListView.setOnItemSelectedListener(new ProgramItemSelectedListener(this));
        loadingLayout.setOnTouchListener(touchListener);

        findViewById(R.id.player_prev).setOnClickListener(clickListener);
        findViewById(R.id.player_next).setOnClickListener(clickListener);
        findViewById(R.id.player_channel).setOnClickListener(clickListener);
        pictureImage.setOnTouchListener(touchListener);

        bindPlayerListeners();
        bindListeners();
        applyLayout();
        loadRemoteConfig();
    }

    /**
     * Layout mode 3 fills the screen, mode 1 uses the 4:3 width and mode 2 the 16:9 width. Any
     * exception is swallowed, and the previous layout then stays.
     */
    void applyLayout() {
        try {
            boolean fullWidth = true;
            if (layoutMode == 3) {
                layoutPlayerFull();
            } else {
                applyAspectLayout(layoutMode != 1 ? false : fullWidth);
            }
        } catch (Exception e) {
        }
    }

    private void bindListeners() {
        channelListView.setOnFocusChangeListener(new ChannelListFocusListener(this));
        channelListView.setOnItemSelectedListener(new ChannelItemSelectedListener(this));
        channelListView.setOnItemClickListener(new ChannelItemClickListener(this));
        groupListView.setOnItemClickListener(new GroupItemClickListener(this));
        groupListView.setOnItemSelectedListener(new GroupItemSelectedListener(this));
        groupListView.setOnFocusChangeListener(new GroupListFocusListener(this));
        groupListView.setOnTouchListener(touchListener);
        channelListView.setOnTouchListener(touchListener);
    }

    /**
     * Selecting the "GOODS" group hides the channel list and shows a loading dialog (unless
     * `goodsMode` is on) without changing `groupIndex`. Any other group becomes current, its
     * channels are listed, and the panel's 7-second auto-hide restarts on non-OTT devices.
     */
    void selectGroup(int index) {
        try {
            VideoType group = (VideoType) groups.get(index);
            if (group != null) {
                groupAdapter.setSelected(index);
                if ("GOODS".equals(group.getTypeKeyword())) {
                    channelListView.setVisibility(View.GONE);
                    if (!goodsMode) {
                        if (goodsDialog == null) {
                            goodsDialog = new LoadingDialog(appContext, R.style.transparent_dialog);
                        }
                        goodsDialog.show();
                    }
                } else {
                    groupIndex = index;
                    channelListView.setVisibility(View.VISIBLE);
                    refreshChannelList();
                    cancelHideTimers();
                    if (!App.getInstance().ottDevice) {
                        scheduleMenuHide();
                    }
                }
            }
        } catch (Exception e) {
            // After an exception the hide timers are cancelled, so the panel stays open.
            ExceptionUtil.handleException(e);
            cancelHideTimers();
        }
    }

    /**
     * Cancels only the group panel's auto-hide pair. The banner, info and channel-switch timers
     * are separate.
     */
    final void cancelHideTimers() {
        if (panelTask != null) {
            panelTask.cancel();
            panelTask = null;
        }
        if (panelTimer != null) {
            panelTimer.cancel();
            panelTimer = null;
        }
    }

    /**
     * The player's info, completion, error and prepared callbacks are handled by dedicated
     * listener classes that hold this activity.
     */
    private void bindPlayerListeners() {
        playerView.setOnTouchListener(touchListener);
        playerView.setOnInfoListener(new PlayerInfoListener(this));
        playerView.setOnCompletionListener(new PlayerCompletionListener(this));
        playerView.setOnErrorListener(new PlayerErrorListener(this));
        playerView.setOnPreparedListener(new PlayerPreparedListener(this));
    }

    /**
     * Shows the popup image when all of these hold: at least the configured number of minutes have
     * passed since the last popup (integer minutes, so 20.9 counts as 20), the image and `adInfo`
     * are ready, `adPending` is set and `adDelaySec` is positive. With an interval of 20, a popup
     * last shown 30 minutes ago appears; one shown 15 minutes ago does not.
     */
    final void showAdPopup() {

        long minutes = (System.currentTimeMillis() - lastAdShown) / 1000 / 60;

        if ((lastAdShown <= 0 || minutes > prefs.getAdIntervalMinutes())) {
            if (!adImageReady || adInfo == null) {
                adImage.setVisibility(View.GONE);
            } else {
                if (adPending && adDelaySec > 0) {
                    if (adRepeatSec > 0) {

                        TranslateAnimation anim;

                        // The width is 0 before the first layout pass, so the dimension resource
                        // stands in. The animation then slides in from its own width plus the
                        // margin to the right.
                        float width = adImage.getWidth();
                        if (width <= 0f) {
                            width = getResources().getDimension(R.dimen.main_ad_width);
                        }

                        width = width + getResources().getDimension(R.dimen.main_ad_margin);

                        anim = new TranslateAnimation(width, 0f, 0f, 0f);
                        anim.setDuration(1500);
                        adImage.setAnimation(anim);
                    }
                    adImage.setVisibility(View.VISIBLE);
                    lastAdShown = System.currentTimeMillis();
                    adPending = false;

                    // Sends a "popupAdv" analytics event with the current channel's type name ("0"
                    // when there is none) and the device type. The hide runs `adDelaySec` seconds
                    // later; for example, 10 gives 10,000 ms.
                    Map map = new HashMap();
                    String liveType = "0";
                    VideoEntity c;

                    if (channelIndex >= 0 && channelIndex < channels.size()) {
                        c = (VideoEntity) channels.get(channelIndex);
                        if (c != null)
                            liveType = c.getVideoTypeName();
                    }

                    map.put("liveType", liveType);
                    map.put("deviceType", App.getInstance().deviceType);
                    MobclickAgent.onEvent(this, "popupAdv", map);

                    handler.postDelayed(new AdPopupHideRunnable(this), adDelaySec * 1000);

                } else {
                    adImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces any pending popup task, does nothing in `goodsMode`, and schedules `AdPopupTask`
     * `adRepeatSec` seconds ahead (negative counts as 0). For example, 15 gives 15,000 ms. Without
     * a pending ad the image is hidden.
     */
    final void scheduleAdHide() {
        cancelAdTimers();

        if (goodsMode) {
            return;
        }
        if (adPending && adDelaySec > 0) {
            adTimer = new Timer();
            adTask = new AdPopupTask(this);
            adTimer.schedule(adTask, adRepeatSec < 0 ? 0 : adRepeatSec * 1000);
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    private void cancelAdTimers() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }
    }

    /**
     * Advances playback after a clip or picture. It resets the hint countdown to 60, drops pending
     * message 272 and clears `randomProgram`. Then it either plays the next source or draws a
     * custom ad for a carousel channel; any exception is swallowed.
     */
    final void playNextAd() {
        try {
            hintLayout.setVisibility(View.GONE);
            hideCountdown = 60;
            handler.removeMessages(272);

            randomProgram = false;

            if (channels != null && channels.size() > 0) {
                // An invalid `channelIndex` just replays the current source index.
                if (channelIndex < 0 || channelIndex >= channels.size()) {
                    playProgramAt(programIndex, true, false);
                    return;
                }

                VideoEntity channel = (VideoEntity) channels.get(channelIndex);

                // After an ad clip or picture has played (customAdActive), the else branch plays
                // programIndex again and clears the flag, so ads and programs alternate.
                if (channel != null && channel.isCarousel() && !customAdActive) {
                    customAdActive = false;

                    // The next source wraps around: with 3 sources, index 2 becomes 0. When an ad
                    // is drawn, `programIndex` is left as is, so the later else branch replays
                    // that same index.
                    int nextIndex = programIndex + 1;
                    if (nextIndex > programs.size() - 1) {
                        nextIndex = 0;
                    }
                    if (!channel.hasCustomAds()) {
                        playProgramAt(nextIndex, true, false);
                        return;
                    }

                    int size = adQueue.size();
                    int pos = 0;

                    // When the queue is empty, the items already shown become the queue again. If
                    // nothing was ever shown either, no ads exist and the next source plays.
                    if (size == 0) {
                        if (adShown.size() <= 0) {
                            playProgramAt(nextIndex, true, false);
                            return;
                        }

                        adQueue.clear();
                        adQueue.addAll(adShown);
                        adShown.clear();
                        size = adQueue.size();
                    }

                    // `randomIndex(size - 1)` yields 0 to size-2. For example, a size of 3 gives 0
                    // or 1.
                    if (size > 1) {
                        pos = randomIndex(size - 1);
                    }

                    if (pos < 0 || pos >= size) {
                        pos = 0;
                    }

                    // The item moves to `adShown` before its type is parsed. A non-numeric type
                    // throws, the outer catch swallows it, and the item counts as shown.
                    Item item = (Item) adQueue.remove(pos);
                    adShown.add(item);

                    int type = Integer.parseInt(item.getType());
                    Map map = new HashMap();

                    map.put("area", prefs.getLocalProvince());
                    map.put("name", item.getName());
                    map.put("htime", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00");
                    MobclickAgent.onEvent(this, "customAdv", map);

                    // Type 4 items are video clips. The "ha_" prefix test ignores case;
                    // `currentUrl` keeps the prefix, and only the URL passed to the player loses
                    // it. Other types are drawn as images through `loadImageFor`.
                    if (type == 4) {
                        String url = item.getVideoUrl();
                        if (!TextUtils.isEmpty(url)) {
                            currentUrl = url;
                            if (url.toLowerCase().startsWith("ha_")) {
                                playUrl(url.substring("ha_".length()));
                            } else
                                playUrl(url);
                            customAdActive = true;
                        } else {
                            playProgramAt(nextIndex, true, false);
                        }
                    } else {
                        loadImageFor(item.getImgUrl(), type);
                        customAdActive = true;
                    }
                } else {

                    playProgramAt(programIndex, true, false);
                    customAdActive = false;
                }
            } else
                playProgramAt(programIndex, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when max is 0 or less. Otherwise `bound` is max, capped at Integer.MAX_VALUE.
     * Because `nextInt(bound)` is always below `bound + 1`, the modulo leaves it unchanged, so the
     * result lies between 0 and max-1.
     */
    private int randomIndex(long max) {
        int result = 0;
        if (max <= 0) {
            return result;
        } else {
            int min = 0;
            int range;
            int bound;

            if (Integer.MAX_VALUE > max) {
                bound = (int) max;
            } else {
                bound = Integer.MAX_VALUE;
            }

            try {
                Random rand = new Random();
                range = bound - min + 1;

                result = min + rand.nextInt(bound) % range;

                if (result > max) {
                    result = 10;
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Runs when a source stops. A pending previous-source request is consumed by pausing.
     * Otherwise `checkPlayback` forgets a remembered URL that matches, and playback moves to the
     * next source, wrapping to 0 after the last. With 3 sources and `programIndex` 2 the
     * last-source branch applies.
     */
    void handleCompletion(boolean retry) {
        if (prevRequested) {
            prevRequested = false;
            if (playerView != null && playerView.isPlaying()) {
                playerView.pause();
            }
            return;
        }
        checkPlayback();

        if (programIndex == programs.size() - 1) {
            // The retry path is skipped only while the user has focus on the source radio in the
            // open settings dialog. Sources then simply loop from 0.
            if (retry && (settingsDialog == null || !settingsDialog.isShowing() || channelRadio == null || !channelRadio.isFocused())) {
                if (!channels.isEmpty() && channelIndex >= 0 && channelIndex < channels.size()) {
                    VideoEntity channel = (VideoEntity) channels.get(channelIndex);
                    // "errorChannel" analytics events are sent only for channels that are neither
                    // shopping nor custom.
                    if (!channel.isShopping() && !channel.isCustom()) {
                        Map map = new HashMap();
                        map.put("channelName", channel.getVideoName());
                        MobclickAgent.onEvent(this, "errorChannel", map);
                    }
                }

                // With `soundOn` false the failure text stays, untimed. Otherwise a timed notice
                // appears and `ErrorRetryRunnable` runs after 2000 ms, provided `channelIndex` is
                // still valid.
                if (!soundOn) {
                    showStatusText(R.string.main_last_source_failed, false);
                    return;
                } else {
                    showStatusText(R.string.main_last_source_switch, true);
                    if (channelIndex >= 0 && channelIndex < channels.size()) {
                        handler.postDelayed(new ErrorRetryRunnable(this), 2000);
                    }
                    return;
                }
            }
            playProgramAt(0, false, false);
        } else {
            playProgramAt(programIndex + 1, false, false);
        }
    }

    /**
     * Starts the channel at `channelIndex`. Its steps: network and busy checks, time-slot rules,
     * the picture-only channel type, analytics events, building and ordering the source list,
     * choosing a start source, then handing off to `playProgramAt`. Any exception shows the
     * play-error message.
     */
    final void playCurrentChannel() {
        try {
            // A pending scheduled start is cancelled first, because `isInTimeSlot` below may
            // schedule a new one.
            cancelScheduleTimers();

            if (!NetWorkUtils.isNetworkConnected(this)) {
                showErrorMessage(R.string.main_no_network_play);
                return;
            }

            if (busy) {
                showErrorStatus();
                return;
            }

            if (channelIndex >= 0 && channels != null && channelIndex <= channels.size() - 1) {
                VideoEntity channel = (VideoEntity) channels.get(channelIndex < 0 ? 0 : channelIndex);

                // A blocked channel returns here. `isInTimeSlot` has already shown the message and
                // the channel name.
                if (isInTimeSlot(channel)) {
                    return;
                }

                // Type "12" channels show an image from the app's "pic" directory, named by the
                // channel number. A missing file moves on to the next channel recursively. If the
                // last channel is missing, `channelIndex` equals the size, the range check fails,
                // and the no-channel message appears.
                if ("12".equals(channel.getType())) {
                    String dir = getDir("pic", 0) + "/" + channel.getVideoNo();
                    File file = new File(dir);

                    if (!file.exists()) {
                        channelIndex++;
                        playCurrentChannel();
                        return;
                    }

                    Glide.with(appContext).load(file).into(pictureImage);

                    // A picture channel without a URL shows only the picture. It saves the channel
                    // id and sets `programs` to null, so source switching stops.
                    if (TextUtils.isEmpty(channel.getUrlStr())) {
                        if (playerView.isPlaying()) {
                            playerView.stopPlayback();
                            playerView.setVisibility(View.GONE);
                        }
                        pictureImage.setVisibility(View.VISIBLE);
                        pictureImage.bringToFront();
                        prefs.saveProgramId(channel.getVideoId());
                        programs = null;
                        return;
                    }
                }
                scheduled = false;
                channel.setPlayUrls();
                if (channel != null && channel.getPlayUrls() != null) {
                    String eventKey;
                    if (channel.isShopping()) {
                        if (!TextUtils.isEmpty(channel.getShoppingPic())) {
                            loadPoster(channel);
                        }
                        eventKey = "shoppingLive";

                    } else {
                        eventKey = "liveTypeCount";
                    }

                    // When the channel has no type name, the name of the group it belongs to is
                    // used for the analytics event.
                    Map eventMap = new HashMap();
                    String typeName = channel.getVideoTypeName();

                    if (TextUtils.isEmpty(typeName)) {
                        int groupPos = findGroupIndex((VideoEntity) channels.get(channelIndex < 0 ? 0 : channelIndex));
                        if (groupPos >= 0 && groupPos < groups.size()) {
                            VideoType g = (VideoType) groups.get(groupPos);
                            typeName = g.getTypeName();
                        }
                    }

                    eventMap.put("liveType", typeName);
                    eventMap.put("deviceType", App.getInstance().deviceType);
                    MobclickAgent.onEvent(this, eventKey, eventMap);

                    // Shopping channels, and channels whose URL contains one of the four listed
                    // host names, also send a "shoppingChannel" event with area, name and hour,
                    // such as "21:00".
                    if (channel.isShopping() || (!TextUtils.isEmpty(channel.getUrlStr())
                            && (channel.getUrlStr().contains("duolebo.com") || channel.getUrlStr().contains("readtv.cn") || channel
                            .getUrlStr().contains("htranslate.com") || channel.getUrlStr().contains("haomaishou.com")))) {

                        eventMap.clear();
                        eventMap.put("deviceType", App.getInstance().deviceType);
                        eventMap.put("area", prefs.getLocalProvince());
                        eventMap.put("name", channel.getVideoName());
                        eventMap.put("htime", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00");
                        MobclickAgent.onEvent(this, "shoppingChannel", eventMap);
                    }

                    if (channel.isCarousel()) {
                        eventMap.clear();
                        eventMap.put("area", prefs.getLocalProvince());
                        eventMap.put("name", channel.getVideoName());
                        eventMap.put("htime", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00");
                        MobclickAgent.onEvent(this, "lunbo", eventMap);
                    }

                    showLoading(false, false, -1);

                    if (programs == null) {
                        programs = new ArrayList();
                    } else {
                        programs.clear();
                    }

                    programs.addAll(channel.getPlayUrls());

                    // Carousel sources keep their configured order; all other channels are sorted
                    // by `sortPrograms`.
                    if (!channel.isCarousel())
                        sortPrograms();

                    // A new adapter is built per channel. Its last argument marks a carousel
                    // channel, which shows the count as 1/1.
                    programAdapter = new ProgramAdapter(appContext, programs, isCurrentAd());
                    programListView.setAdapter(programAdapter);

                    int size = programs.size();
                    int position = 0;

                    // An empty source list leaves the no-sources text on screen (untimed) and
                    // plays nothing.
                    if (programs == null || size <= 0) {
                        showStatusText(R.string.main_no_sources, false);
                        return;
                    }

                    // `playCount` climbs by one on each start up to 20. The call after that stops
                    // the player explicitly and resets the count, so every 21st channel start
                    // begins from a stopped player.
                    if (playCount < 20) {
                        playCount++;
                    } else {
                        if (playerView.isPlaying()) {
                            playerView.stopPlayback();
                        }
                        playCount = 0;
                    }

                    // For a carousel the first source is random. Up to `size` draws are made, each
                    // between 0 and size-1. Entries of types 2, 3 and 4 are rejected, and if every
                    // draw hits one, playback starts at 0.
                    if (channel.isCarousel()) {

                        int bound = size == 0 ? 1 : size;

                        Random rand = new Random();
                        int min = 0;
                        int range = bound - min + 1;

                        for (int i = 0; i < size; i++) {
                            int pos = min + rand.nextInt(bound) % range;

                            if (pos >= size)
                                pos = size - 1;

                            int programType = ((SourceUrl) programs.get(pos)).getType();

                            if (pos < size && programType != 2 && programType != 3 && programType != 4) {
                                position = pos;
                                randomProgram = true;
                                break;
                            }
                        }
                    } else if (!TextUtils.isEmpty(channel.getLastUrl()) && !"null".equals(channel.getLastUrl()) && size > 1) {
                        for (int i = 0; i < size; i++) {
                            String url = ((SourceUrl) programs.get(i)).getUrl();
                            if (!channel.isCustom()) {
                                url = UrlUtil.normalize(url);
                            }

                            if (channel.getLastUrl().equals(url)) {
                                position = i;
                                break;
                            }
                        }
                    }

                    currentChannelId = channel.getVideoId();
                    cancelAdTimers();

                    // With a delayed popup (`adRepeatSec` > 0), a popup still on screen is hidden
                    // when the channel changes.
                    if (adRepeatSec > 0 && adImage.getVisibility() == View.VISIBLE) {
                        adImage.setVisibility(View.GONE);
                    }

                    if (customAdActive) {
                        customAdActive = false;
                    }

                    // Uses `forceReload` false, so a source whose URL is already playing is not
                    // restarted, and `fromAd` true, which arms `adPending` for the popup.
                    playProgramAt(position, false, true);

                    // For non-shopping channels without a delay, the popup task is scheduled with
                    // zero delay.
                    if (!channel.isShopping() && adRepeatSec <= 0) {
                        scheduleAdHide();
                    }

                    showChannelName(channel.getVideoName(), true);
                    showDigitInput(channel.getVideoNo());
                    return;
                } else {
                    showErrorMessage(R.string.main_no_program_list);
                    return;
                }
            }

            // Reached when `channelIndex` or `channels` is invalid. In `goodsMode` a loading
            // spinner is shown instead of an error.
            if (!goodsMode)
                showErrorMessage(R.string.main_no_channel);
            else {
                showLoading(true, true, R.string.main_loading);
                return;
            }
        } catch (Exception e) {
            showErrorMessage(R.string.main_play_error);
            ExceptionUtil.handleException(e);
        }
    }

    final void showErrorStatus() {
        showErrorMessage(R.string.main_busy);
    }

    /**
     * A fresh pair is needed because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private void initTimers() {
        scheduleTimer = new Timer();
        scheduleTask = new ScheduledPlayTask(this);
    }

    final void cancelScheduleTimers() {
        if (scheduleTask != null) {
            scheduleTask.cancel();
            scheduleTask = null;
        }
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer = null;
        }
    }

    /**
     * 直播时间段判断
     */
    private boolean isInTimeSlot(VideoEntity channel) {
        if (channel == null || channelRules == null) {
            return false;
        }
        try {
            // Rules are keyed by channel name. Each schedule reads "yyyyMMdd HH:mm-yyyyMMdd
            // HH:mm": the two dates bound the active days, inclusive, and the two times give the
            // daily window.
            if (channelRules.get(channel.getVideoName()) != null) {
                String[] scheduleArr = (String[]) channelRules.get(channel.getVideoName());
                Calendar calendar = Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing them
                // turns `calendar` into today's midnight, which is compared with the parsed dates,
                // while `now` keeps the real time.
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                int i = 0;

                while (i < scheduleArr.length) {
                    String startPart = scheduleArr[i].split("-")[0];
                    String endPart = scheduleArr[i].split("-")[1];

                    Date startDate = (Date) format.parse(startPart.split(" ")[0]);
                    Date endDate = (Date) format.parse(endPart.split(" ")[0]);

                    if (calendar.getTimeInMillis() >= startDate.getTime() && calendar.getTimeInMillis() <= endDate.getTime()) {
                        String startTime = startPart.split(" ")[1];
                        String endTime = endPart.split(" ")[1];

                        Calendar cal = Calendar.getInstance();
                        long start;
                        long end;

                        try {
                            // A malformed time part skips only this rule.
                            cal.set(11, Integer.valueOf(startTime.split(":")[0]).intValue());
                            cal.set(12, Integer.valueOf(startTime.split(":")[1]).intValue());
                            cal.set(13, 0);
                            start = cal.getTimeInMillis();

                            cal.set(11, Integer.valueOf(endTime.split(":")[0]).intValue());
                            cal.set(12, Integer.valueOf(endTime.split(":")[1]).intValue());
                            cal.set(13, 0);
                            end = cal.getTimeInMillis();
                        } catch (Exception e) {
                            i++;
                            continue;
                        }

                        long nowMillis = new Date().getTime();
                        // Before the window, a start is scheduled and the channel still plays. For
                        // a 08:00-10:00 window at 07:30, `delay` is 1,800,000 ms.
                        if (now < start) {
                            long delay = start - now;

                            if (scheduleTimer == null || scheduleTask == null) {
                                initTimers();
                            }

                            scheduleTimer.schedule(scheduleTask, delay);

                            return false;
                        }

                        // Inside the window the channel is blocked. The message and channel number
                        // are shown, the id is saved, `scheduled` is set, and the info hide is
                        // cancelled so the notice stays. After the window ends, the next rule is
                        // checked.
                        if (now <= end) {
                            showErrorMessage(R.string.main_time_blocked);
                            prefs.saveProgramId(channel.getVideoId());
                            scheduled = true;
                            showChannelName(channel.getVideoName(), false);
                            showDigitInput(channel.getVideoNo());
                            if (hideTask != null) {
                                hideTask.cancel();
                            }
                            return true;
                        }

                    } else {
                        // A rule whose dates do not cover today returns false at once only when it
                        // is the last rule. Otherwise the loop continues.
                        if (i == scheduleArr.length - 1) {
                            return false;
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return false;
    }

    /**
     * Decodes the shopping channel's poster from the "pic" directory into `posterImage`. A missing
     * file leaves the previous image.
     */
    private void loadPoster(VideoEntity channel) {
        try {
            if (channel == null || !channel.isShopping()) {
                return;
            }

            if (TextUtils.isEmpty(channel.getShoppingPic())) {
                return;
            }

            String path = getDir("pic", 0) + "/" + channel.getShoppingPic();
            File file = new File(path);

            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                posterImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Re-reads both ad timings and loads the popup bitmap from the "pic" directory. `adImageReady`
     * is reset to false whenever an image name exists, and set to true only once the file exists.
     */
    final void loadAdImage() {
        try {
            adDelaySec = prefs.getAdvTime();
            adRepeatSec = prefs.getShowAdvTime();
            if (adDelaySec > 0 && adInfo != null) {
                if (!TextUtils.isEmpty(adInfo.getImgName())) {
                    adImageReady = false;
                    String dir = getDir("pic", 0) + "/" + adInfo.getImgName();
                    File file = new File(dir);
                    if (file.exists() && file.isFile()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(dir);
                        adImage.setImageBitmap(bitmap);
                        adImageReady = true;
                    }
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Two or fewer... fewer than two sources, or `ratioMode` 3, keep the configured order.
     * Otherwise `ProgramSortComparator` reorders the list in place.
     */
    private void sortPrograms() {
        if (programs == null || programs.size() < 2) {
            return;
        }

        if (ratioMode == 3) {
            return;
        }

        Collections.sort(programs, new ProgramSortComparator(this));
    }

    /**
     * Plays source `index` of the current channel. An index of 0 or less, or past the end, becomes
     * 0; for example, 5 with 3 sources plays source 0. Being offline, or having no sources,
     * returns silently.
     */
    void playProgramAt(int index, boolean forceReload, boolean fromAd) {
        try {
            if (!NetWorkUtils.isNetworkConnected(this)) {
                return;
            }

            if (programs == null || programs.size() == 0) {
                return;
            }

            if (index <= 0 || index >= programs.size()) {
                programIndex = 0;
            } else
                programIndex = index;

            updateChannelCount(programIndex);

            SourceUrl program = (SourceUrl) programs.get(programIndex);
            String url = program.getUrl();

            // The same URL without `forceReload` only re-arms the 5-second info hide, so the
            // running stream is not restarted.
            if (currentUrl.equals(url) && !forceReload) {
                scheduleHideInfo();
                return;
            }

            // Source types 2 and 3 are images, shown in the poster view instead of the player.
            if (program.getType() == 2
                    || program.getType() == 3) {
                loadImageFor(url, program.getType());
                return;
            }

            if (hintLayout.getVisibility() == View.VISIBLE)
                hintLayout.setVisibility(View.GONE);

            adPending = fromAd;
            currentUrl = url;

            loadProgram();
        } catch (Exception e) {
            showErrorMessage(R.string.main_play_error);
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * An empty URL sends message 360. URLs containing the listed host name (not at position 0) get
     * an "sn=" parameter: "a?b=1" becomes "a?b=1&sn=…". A serial longer than 290 characters is cut
     * to its first 289.
     */
    void playUrl(String url) {
        if (TextUtils.isEmpty(url))
            handler.sendEmptyMessage(360);
        else {

            if (!TextUtils.isEmpty(url) && url.indexOf("duolebo.com") > 0) {
                String reqUrl = url;
                if (reqUrl.indexOf("?") < 0) {
                    reqUrl += "?";
                } else {
                    reqUrl += "&";
                }
                String sn = UrlUtil.getSerialNumber(appContext);

                if (sn != null && sn.length() > 290)
                    sn = sn.substring(0, 289);

                url = reqUrl + "sn=" + sn;
            }

            Uri uri = Uri.parse(url);

            loadFailed = false;

            // Message 262 is removed before it is re-posted 60,000 ms later, so only one such
            // message is pending per playback attempt.
            handler.removeMessages(262);
            setVideoSource(uri);
            handler.sendEmptyMessageDelayed(262, 60000L);
        }
    }

    /**
     * Chooses request headers by substrings of `currentUrl`; one check also looks at the parsed
     * URI. Any exception, or a null URI, sends message 360.
     */
    private void setVideoSource(Uri uri) {
        try {
            if (uri == null) {
                handler.sendEmptyMessage(360);
            } else {

                if (currentUrl.contains("fjtv") || currentUrl.contains("yttv3")) {
                    Map header = new HashMap();
                    header.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko");
                    playerView.setVideoURI(uri, header);

                } else if (currentUrl.contains("crmstv")) {
                    Map header = new HashMap();
                    header.put("User-Agent", "Lavf/56.40.101");
                    header.put("Icy-MetaData", "1");
                    playerView.setVideoURI(uri, header);
                } else if (currentUrl.contains("gxtv2")) {
                    String url = currentUrl.substring(currentUrl.indexOf("//") + 2);
                    Map header = new HashMap();
                    header.put("User-Agent",
                            "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/69.0.3497.100 Safari/537.36");
                    header.put("Referer", "http://tv.gxtv.cn/TV-" + url + ".html");
                    playerView.setVideoURI(uri, header);
                } else if (currentUrl.contains("dstv") || uri.toString().contains("api.idianshijia")) {
                    Map header = new HashMap();
                    header.put("User-Agent", "Dsj/Client_1.0(Android)");
                    playerView.setVideoURI(uri, header);
                } else {
                    playerView.setVideoURI(uri);
                }

                playerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
            handler.sendEmptyMessage(360);
        }
    }

    /**
     * Shows an image source over the player. http URLs load directly, other names come from the
     * "pic" directory, and a missing local file sends message 230. Type 3 loads as a still bitmap
     * through `asBitmap`. Nothing is disk-cached. Afterwards the popup is hidden, playback stops,
     * and the countdown of 60 starts through message 272.
     */
    private void loadImageFor(String url, int type) {
        try {
            if (url.startsWith("http")) {
                if (type == 3) {
                    Glide.with(appContext).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(posterImage);
                } else {
                    Glide.with(appContext).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(posterImage);
                }
            } else {
                String path = getDir("pic", 0) + "/" + url;
                File file = new File(path);

                if (!file.exists()) {
                    handler.sendEmptyMessage(230);
                    return;
                }

                if (type == 3) {
                    Glide.with(appContext).load(file).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(posterImage);
                } else {
                    Glide.with(appContext).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).into(posterImage);
                }
            }
            posterImage.setVisibility(View.VISIBLE);
            posterImage.bringToFront();
            adImage.setVisibility(View.GONE);
            if (playerView.isPlaying()) {
                playerView.stopPlayback();
                playerView.setVisibility(View.GONE);
            }
            hideCountdown = 60;
            handler.sendEmptyMessage(272);
        } catch (Exception ex) {
        }
    }

    /**
     * Saves the current channel id when it changed. For a non-carousel channel with more than one
     * source, the playing URL becomes the channel's last URL on `SaveLastUrlThread`, so the next
     * start resumes that source. Nothing is saved when `channelIndex` is invalid or the channel is
     * null.
     */
    final void saveCurrentChannel() {
        if (channelIndex < 0 || channelIndex >= channels.size()) {
            return;
        }

        VideoEntity channel = (VideoEntity) channels.get(channelIndex);

        if (channel == null) {
            return;
        }

        String saved = prefs.getProgramId();
        if (channel != null) {
            if (!saved.equals(channel.getVideoId())) {
                prefs.saveProgramId(channel.getVideoId());
            }
        }

        if (channel.isCarousel() || (programs != null && programs.size() <= 1)) {
            return;
        }

        if (!channel.isCustom()) {
            resolvedUrl = UrlUtil.normalize(currentUrl);
        } else {
            resolvedUrl = currentUrl;
        }
        if (channel != null) {
            if (!resolvedUrl.equals(channel.getLastUrl())) {
                Thread thread = new SaveLastUrlThread(this, channel);
                thread.start();
            }
        }
    }

    /**
     * Called from `handleCompletion`. When the channel's remembered URL equals the normalized
     * current URL, the memory copy is cleared (if this is the channel that last started) and
     * `ClearLastUrlThread` runs, so a source that has just ended is not resumed on the next start.
     */
    void checkPlayback() {
        try {
            if (channels == null || channels.size() <= 0) {
                return;
            }

            if (channelIndex < 0 || channelIndex >= channels.size()) {
                return;
            }

            VideoEntity channel = (VideoEntity) channels.get(channelIndex);

            if (channel != null) {
                if (TextUtils.isEmpty(channel.getLastUrl())) {
                    return;
                }

                String realUrl = UrlUtil.normalize(currentUrl);
                if (channel.getLastUrl().equals(realUrl)) {
                    String channelId = channel.getVideoId();
                    if (currentChannelId.equals(channelId)) {
                        channel.setLastUrl("");
                    }
                    new ClearLastUrlThread(this).start();
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * An empty name leaves the info bar untouched. `showProgress` toggles the small progress bar
     * next to the name.
     */
    void showChannelName(String name, boolean showProgress) {
        if (TextUtils.isEmpty(name))
            return;

        if (TextUtils.isEmpty(name))
            titleText.setText("没有此节目号");
        else {
            titleText.setText(" " + name);
            if (showProgress)
                infoProgress.setVisibility(View.VISIBLE);
            else
                infoProgress.setVisibility(View.INVISIBLE);
        }

        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.bringToFront();
    }

    /**
     * A timed message hides after 5 seconds. An untimed one cancels any pending hide, so it stays
     * until something else replaces it.
     */
    void showStatusText(int messageId, boolean timed) {
        titleText.setText(messageId);
        titleText.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.bringToFront();

        if (timed) {
            scheduleHideInfo();
        } else {
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            if (hideTask != null) {
                hideTask.cancel();
            }
        }
    }

    /**
     * Restarts the 5000 ms hide. A new Timer is created each time because a cancelled one cannot
     * schedule again.
     */
    final void scheduleHideInfo() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideTask != null) {
            hideTask.cancel();
        }

        hideTimer = new Timer();
        hideTask = new HideInfoTask(this);

        hideTimer.schedule(hideTask, 5000);
    }

    /**
     * Registers custom actions for channel-list parsing, updates and saving, plus connectivity
     * changes. `usbReceiver` is registered three times.
     */
    private void registerReceivers() {
        IntentFilter updateFilter = new IntentFilter();

        updateFilter.addAction("PARSE_LIVE_VIDEO_TYPE_FINISH");
        updateFilter.addAction("PARSE_LIVE_VIDEO_TYPE_ERROR");

        updateFilter.addAction("UPDATE_APP");
        updateFilter.addAction("SAVE_DATA_STATUS");
        updateFilter.addAction("UPDATE_VIDEO_LIST");
        updateFilter.addAction("ADD_CUSTOM_CHANNEL");

        registerReceiver(updateReceiver, updateFilter);

        IntentFilter connectivityFilter = new IntentFilter();

        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, connectivityFilter);

        // This filter has a "file" data scheme, so it matches only intents that carry a file URI.
        // The extra USB_STATE filter without a scheme catches broadcasts that have no data. A
        // single `unregisterReceiver` in `onDestroy` removes every registration of the receiver.
        IntentFilter usbFilter = new IntentFilter();

        usbFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        usbFilter.addAction("android.hardware.usb.action.USB_STATE");
        usbFilter.addAction("android.os.storage.action.VOLUME_STATE_CHANGED");
        usbFilter.addDataScheme("file");

        usbReceiver = new USBReceiver();
        registerReceiver(usbReceiver, usbFilter);

        IntentFilter usbStateFilter = new IntentFilter();
        usbStateFilter.addAction("android.hardware.usb.action.USB_STATE");

        registerReceiver(usbReceiver, usbStateFilter);

        IntentFilter fileFilter = new IntentFilter();

        fileFilter.addAction("PARSE_CUSTOM_CHANNEL_FROM_FILE");
        fileFilter.addAction("android.os.storage.action.VOLUME_STATE_CHANGED");

        registerReceiver(usbReceiver, fileFilter);
        // In custom mode the local ServerClient starts here and is stopped in `onDestroy`.
        if (prefs.isOpenCustom()) {
            serverReceiver = new ServerClient(this);
            serverReceiver.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Up and down change channels only while the group panel is hidden; otherwise super lets
        // the lists move their selection. Left and right switch sources unless a dialog or the
        // panel is open, and right opens the popup's action while the popup is visible.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (groupPanel.getVisibility() == View.GONE) {
                    moveChannel(keyCode);
                    return handled;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (groupPanel.getVisibility() == View.GONE) {
                    moveChannel(keyCode);
                    return handled;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (settingsDialog != null && settingsDialog.isShowing()) {
                    break;
                }
                if (menuDialog != null && menuDialog.isShowing()) {
                    break;
                }
                if (groupPanel != null && groupPanel.getVisibility() == View.VISIBLE) {
                    break;
                }
                previousProgram();
                return handled;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (settingsDialog != null && settingsDialog.isShowing()) {
                    break;
                }
                if (menuDialog != null && menuDialog.isShowing()) {
                    break;
                }
                if (groupPanel != null && groupPanel.getVisibility() == View.VISIBLE) {
                    break;
                }
                if (adImage != null && adImage.getVisibility() == View.VISIBLE) {
                    showAdPictureAction();
                    return handled;
                }
                nextProgram();
                return handled;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter opens the group panel when channels exist. With no channels the key is
                // consumed and nothing happens.
                if (channels != null && channels.size() >= 1) {
                    if (groupPanel != null && groupPanel.getVisibility() == View.GONE) {
                        showGroupPanel();
                        return handled;
                    }
                    break;
                }
                return handled;
            // Menu opens the settings dialog and is still passed to super.
            case KeyEvent.KEYCODE_MENU:
                showSettingsDialog();
                break;
            default:
                break;
        }
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * 弹窗广告跳转
     */
    void showAdPictureAction() {
        // A link URL opens directly. Otherwise the stored image in the "image" directory triggers
        // action "12". Either way the popup is hidden once the action is taken.
        try {
            if (adInfo == null) {
                return;
            }

            String url = adInfo.getLinkUrl();

            if (!TextUtils.isEmpty(url)) {
                ActionLauncher.openUrl(appContext, url, "弹窗");
                adImage.setVisibility(View.GONE);
                return;
            }

            String path = appContext.getDir("image", 0) + "/" + adInfo.getImgName();
            File file = new File(path);

            if (file.exists() && file.isFile()) {
                String accessPoint = prefs.getAccessPoint();
                if (accessPoint == null) {
                    accessPoint = "其他";
                }
                ActionLauncher.openAction(appContext, "12", false, "弹窗", accessPoint);
                adImage.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * `adInfo` stays null until `AdInfoLoadRunnable` fills it, and `showAdPopup` shows nothing
     * while it is null.
     */
    final void loadRemoteConfig() {
        adInfo = null;
        new Thread(new AdInfoLoadRunnable(this)).start();
    }

    /**
     * With `dpadReversed` true, UP moves forward and DOWN backward, both wrapping. For example,
     * with 10 channels UP at index 9 goes to 0 and DOWN at 0 goes to 9. The number and name appear
     * at once. The actual switch runs in `SwitchChannelTask` 500 ms later, and each press restarts
     * that delay, so a burst of presses plays only the final channel. A pending digit entry is
     * also cancelled.
     */
    void moveChannel(int keyCode) {
        if (channels == null || channels.size() < 1) {
            return;
        }

        try {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (dpadReversed) {
                    if (channelIndex == channels.size() - 1) {
                        channelIndex = 0;
                    } else {
                        channelIndex++;
                    }
                } else if (channelIndex <= 0) {
                    channelIndex = channels.size() - 1;
                } else {
                    channelIndex--;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (dpadReversed) {
                    if (channelIndex <= 0) {
                        channelIndex = channels.size() - 1;
                    } else {
                        channelIndex--;
                    }
                } else if (channelIndex == channels.size() - 1) {
                    channelIndex = 0;
                } else {
                    channelIndex++;
                }
            } else {
                return;
            }

            showDigitInput(((VideoEntity) channels.get(channelIndex < 0 ? 0 : channelIndex)).getVideoNo());
            showChannelName(((VideoEntity) channels.get(channelIndex < 0 ? 0 : channelIndex)).getVideoName(), false);

            if (numberTask != null) {
                numberTask.cancel();
            }
            if (numberTimer != null) {
                numberTimer.cancel();
            }
            if (switchTimer != null) {
                switchTimer.cancel();
            }
            if (switchTask != null) {
                switchTimer.cancel();
            }

            switchTimer = new Timer();
            switchTask = new SwitchChannelTask(this);
            switchTimer.schedule(switchTask, 500);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Digits are collected only while the group panel is hidden. Any non-empty buffer restarts
        // the number timer and consumes the key. Other keys restart the panel's auto-hide.
        if (groupPanel.getVisibility() == View.GONE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                    digitBuffer = digitBuffer + "0";
                    break;
                case KeyEvent.KEYCODE_1:
                    digitBuffer = digitBuffer + "1";
                    break;
                case KeyEvent.KEYCODE_2:
                    digitBuffer = digitBuffer + "2";
                    break;
                case KeyEvent.KEYCODE_3:
                    digitBuffer = digitBuffer + "3";
                    break;
                case KeyEvent.KEYCODE_4:
                    digitBuffer = digitBuffer + "4";
                    break;
                case KeyEvent.KEYCODE_5:
                    digitBuffer = digitBuffer + "5";
                    break;
                case KeyEvent.KEYCODE_6:
                    digitBuffer = digitBuffer + "6";
                    break;
                case KeyEvent.KEYCODE_7:
                    digitBuffer = digitBuffer + "7";
                    break;
                case KeyEvent.KEYCODE_8:
                    digitBuffer = digitBuffer + "8";
                    break;
                case KeyEvent.KEYCODE_9:
                    digitBuffer = digitBuffer + "9";
                    break;
            }
            if (!TextUtils.isEmpty(digitBuffer)) {
                submitNumberInput();
                return true;
            }

        }

        scheduleMenuHide();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Holding a key cancels the panel's auto-hide, so the panel stays open during long
        // presses.
        cancelHideTimers();
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Only a visible banner gets a new 7000 ms hide timer; any earlier one is cancelled.
     */
    final void scheduleBannerHide() {
        if (banner.getVisibility() != View.VISIBLE) {
            return;
        }
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (banner.getVisibility() == View.GONE) {
            return;
        }
        bannerTimer = new Timer();
        bannerTask = new BannerHideTask(this);
        bannerTimer.schedule(bannerTask, 7000);
    }

    /**
     * Only a visible group panel gets a new 7000 ms hide timer.
     */
    final void scheduleMenuHide() {
        if (groupPanel.getVisibility() != View.VISIBLE) {
            return;
        }

        cancelHideTimers();

        if (groupPanel.getVisibility() == View.GONE) {
            return;
        }

        panelTimer = new Timer();
        panelTask = new PanelHideTask(this);
        panelTimer.schedule(panelTask, 7000);
    }

    /**
     * Shows the digits typed so far, cancels any pending up/down switch, and restarts a 2000 ms
     * wait. Pressing 1 and then 2 within 2 seconds therefore yields "12", which
     * `findChannelNumber` resolves.
     */
    void submitNumberInput() {
        if (TextUtils.isEmpty(digitBuffer)) {
            return;
        }

        showDigitInput(digitBuffer);

        if (switchTimer != null)
            switchTimer.cancel();
        if (switchTask != null)
            switchTimer.cancel();

        if (numberTask != null)
            numberTask.cancel();

        if (numberTimer != null)
            numberTimer.cancel();

        numberTimer = new Timer();
        numberTask = new NumberInputTask(this);
        numberTimer.schedule(numberTask, 2000);
    }

    void showDigitInput(String digits) {
        if (TextUtils.isEmpty(digits)) {
            return;
        }

        if (inputText.getVisibility() == View.GONE) {
            inputText.setVisibility(View.VISIBLE);
        }

        inputText.setText(digits);
        inputText.bringToFront();
    }

    /**
     * Opens the panel on the current channel's group. It clamps `channelIndex`, selects that
     * group, fills its channel list, and scrolls the current channel to 300 px from the top; OTT
     * devices also move focus into the channel list. If the panel is already showing, nothing
     * happens.
     */
    @TargetApi(21)
	final void showGroupPanel() {
        if (channels == null || channels.size() == 0) {
            return;
        }

        try {
            if (groupPanel == null || groupPanel.getVisibility() != View.GONE) {
                return;
            }

            groupPanel.setVisibility(View.VISIBLE);
            groupPanel.bringToFront();

            if (channelIndex < 0) {
                channelIndex = 0;
            } else if (channelIndex >= channels.size()) {
                channelIndex = channels.size() - 1;
            }

            int groupPos = findGroupIndex((VideoEntity) channels.get(channelIndex));
            if (groupPos >= 0 && groupIndex != groupPos) {
                groupIndex = groupPos;
            }

            groupListView.requestFocus();
            groupListView.setSelection(groupIndex);
            groupAdapter.setSelected(groupIndex);

            int channelPos = findProgramIndex((VideoEntity) channels.get(channelIndex < 0 ? 0 : channelIndex));

            refreshChannelList();

            channelListView.setSelectionFromTop(channelPos, 300);

            if (App.getInstance().ottDevice) {

                channelListView.requestFocus();
                channelListView.setSelectionFromTop(channelPos, 300);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Unregisters the receivers, stops the started service and server, cancels every timer pair,
     * and disables the orientation listener. After super, it stops, releases and destroys the
     * player and ends the native profile.
     */
    @Override
    protected void onDestroy() {
        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);
        if (updateReceiver != null)
            unregisterReceiver(updateReceiver);
        if (usbReceiver != null)
            unregisterReceiver(usbReceiver);

        if (coreIntent != null) {
            stopService(coreIntent);
        }

        if (serverReceiver != null) {
            serverReceiver.stop();
        }

        if (panelTask != null) {
            panelTask.cancel();
            panelTask = null;
        }

        if (panelTimer != null) {
            panelTimer.cancel();
            panelTimer = null;
        }

        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }

        running = false;

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
        if (panelTask != null) {
            panelTask.cancel();
            panelTask = null;
        }
        if (panelTimer != null) {
            panelTimer.cancel();
            panelTimer = null;
        }
        if (numberTimer != null) {
            numberTimer.cancel();
            numberTimer = null;
        }
        if (numberTask != null) {
            numberTask.cancel();
            numberTask = null;
        }
        if (switchTimer != null) {
            switchTimer.cancel();
            switchTimer = null;
        }
        if (switchTask != null) {
            switchTask.cancel();
            switchTask = null;
        }
        cancelScheduleTimers();
        cancelAdTimers();
        orientationListener.disable();
        super.onDestroy();

        playerView.stopPlayback();
        playerView.release(true);
        playerView.destroy();

        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 绑定播放服务
        bindService(new Intent(this, PlayerService.class), playerConnection,
                Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, Cibnp2pService.class), p2pConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // 解绑播放服务
        if (serviceBound) {
            unbindService(playerConnection);
            serviceBound = false;
        }
        if (p2pService != null) {
            unbindService(p2pConnection);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The "ha_" prefix is stripped first. When ParseOtherSource says the URL needs resolving,
     * UrlResolveThread handles it; otherwise it plays directly. Exceptions are ignored.
     */
    void loadProgram() {
        try {

            String url;
            if (currentUrl.startsWith("ha_"))
                url = currentUrl.substring("ha_".length());
            else
                url = currentUrl;

            // Created lazily with `handler`, so the resolver can report back to the UI thread.
            if (urlChecker == null) {
                urlChecker = new ParseOtherSource(handler);
            }
            boolean ready = urlChecker.isSpecialUrl(url);
            if (ready) {
                new UrlResolveThread(this).start();
            } else {
                playUrl(url);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        int orientation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0);
        if (orientation == 1) {
        }

        super.onResume();
        // `onPause` stops the player unless `suppressPlayback` is set, so returning to the
        // activity reloads the current source.
        if (playerView != null && !playerView.isPlaying()) {
            loadProgram();
        }

        // Builds the settings dialog only the first time; later calls return immediately.
        buildSettingsDialog();

        long lastUpdateTime = prefs.getUploadChannelTime();
        // The interval is in days. With 1 day, the task runs once 86,400,000 ms have passed since
        // the last upload.
        int interval = prefs.getUploadIntervalTime();

        if (interval >= 0 && !LogUtils.debug) {
            // 24L forces long arithmetic. In int, 25 days = 2,160,000,000 ms would overflow. The
            // check is skipped when the interval is negative or LogUtils.debug is set.
            // VersionCheckTask then runs 300,000 ms (5 minutes) later.
            if (System.currentTimeMillis() - lastUpdateTime >= interval * 24L * 60 * 60 * 1000) {
                new Timer().schedule(new VersionCheckTask(appContext), 300000);
            }
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        suppressPlayback = false;

        // Request code 10 with an OK result and the "updateChannel" extra reloads the groups
        // through `LiveTypeTask`.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("updateChannel", false)) {
            new Timer().schedule(new LiveTypeTask(this, handler), 0);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            if (!suppressPlayback)
                playerView.stopPlayback();
        }
        MobclickAgent.onPause(this);
    }

    /**
     * `messageId` is used only when showing. Callers hiding the layout pass -1.
     */
    void showLoading(boolean show, boolean withProgress, int messageId) {
        try {
            if (show) {
                loadingLayout.setVisibility(View.VISIBLE);
                if (withProgress) {
                    loadingText.setText(messageId);
                    loadingText.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.VISIBLE);
                } else {
                    loadingText.setText(messageId);
                    loadingText.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                }
                loadingLayout.bringToFront();
            } else {
                loadingLayout.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Rebuilds `channels` from all groups, picks the channel to start, and plays it when nothing
     * is playing. Normally the saved program id is used; while the player is idle,
     * `startChannelId` takes precedence and then the default channel id. An id that cannot be
     * found falls back to index 0.
     */
    final void restoreCurrentChannel() {
        if (groups == null || groups.size() == 0) {
            return;
        }

        if (channels == null) {
            channels = new ArrayList();
        } else {
            channels.clear();
        }
        Iterator iterator = groups.iterator();

        while (iterator.hasNext()) {
            VideoType group = (VideoType) iterator.next();
            if (group.getVideos() != null)
                channels.addAll(group.getVideos());
        }

        String lastPlayed = prefs.getProgramId();
        String lastChannel = prefs.getDefaultChannelId();

        if (!playerView.isPlaying()) {
            if (!TextUtils.isEmpty(startChannelId)) {

                lastPlayed = startChannelId;
            } else if (!TextUtils.isEmpty(lastChannel)) {
                lastPlayed = lastChannel;
            }
        }

        // The first match in group order wins, so a channel that also appears in an earlier group
        // resolves to that earlier copy.
        boolean found = false;
        if (!TextUtils.isEmpty(lastPlayed)) {
            iterator = channels.iterator();

            while (true) {
                if (iterator.hasNext()) {
                    VideoEntity channel = (VideoEntity) iterator.next();
                    if (lastPlayed.equals(channel.getVideoId())) {
                        found = true;
                        int index = findChannelIndex(channel);
                        channelIndex = index;
                        break;
                    }
                    continue;
                }
                break;
            }

            if (!found) {
                channelIndex = 0;
            }
            if (channelIndex < 0 && playerView != null && !playerView.isPlaying()) {
                channelIndex = 0;
            }

            if (groupIndex < 0) {
                groupIndex = 0;
            }
        } else {
            channelIndex = 0;
        }
        if (playerView != null) {
            if (!playerView.isPlaying()) {
                playCurrentChannel();
            }
        }
    }

    /**
     * 返回某个频道号在所在组内的位置
     */
    private int findProgramIndex(VideoEntity channel) {
        if (channel == null) {
            return -1;
        }

        // A "FAV_0" group is skipped unless `groupIndex` is 0. The channel's position is looked up
        // in the first group whose keyword equals the channel's type. Custom-group positions are
        // shifted by 1 for the synthetic row added in `refreshChannelList`. A matching group with
        // no videos returns -1.
        try {
            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                VideoType group = (VideoType) iter.next();
                if ("FAV_0".equals(group.getTypeKeyword()) && groupIndex != 0) {
                    continue;
                }
                if (group.getTypeKeyword().equals(channel.getVideoType())) {
                    ArrayList list = group.getVideos();
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            if (channel.getVideoId().equals(((VideoEntity) list.get(i)).getVideoId())) {
                                if ("LIVE_CUSTOM".equals(channel.getVideoType())) {
                                    return i + 1;
                                } else {
                                    return i;
                                }
                            }
                        }
                    } else {
                        return -1;
                    }
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }

        return -1;
    }

    /**
     * Position of the channel in the flattened `channels` list, or -1 when the channel is null or
     * not found.
     */
    private int findChannelIndex(VideoEntity channel) {
        if (channel == null) {
            return -1;
        }

        try {
            int size = channels.size();
            for (int i = 0; i < size; i++) {
                if (((VideoEntity) channels.get(i)).getVideoId() == channel.getVideoId())
                    return i;
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }

        return -1;
    }

    /**
     * Favorites are skipped, so a number resolves to the channel in its own group. Up to three
     * leading zeros are tolerated: "5" matches "5", "05", "005" and "0005".
     */
    int findChannelNumber(String programNumber) {
        if (TextUtils.isEmpty(programNumber) || channels == null) {
            return -1;
        }

        try {
            int size = channels.size();
            for (int i = 0; i < size; i++) {
                VideoEntity c = (VideoEntity) channels.get(i);

                if (!"FAV_0".equals(c.getVideoType())) {
                    if (programNumber.equals(c.getVideoNo())
                            || ("0" + programNumber).equals(c.getVideoNo())
                            || ("00" + programNumber).equals(c.getVideoNo())
                            || ("000" + programNumber).equals(c.getVideoNo())) {

                        return i;
                    }
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return -1;
    }

    /**
     * Returns the index of the first group whose keyword equals the channel's type, or -1.
     */
    private int findGroupIndex(VideoEntity channel) {
        if (channel == null) {
            return -1;
        }

        int size = groups.size();
        for (int i = 0; i < size; i++) {
            VideoType c = (VideoType) groups.get(i);
            if (c != null) {
                if (c.getTypeKeyword() != null) {
                    if (c.getTypeKeyword().equals(channel.getVideoType())) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public void onBackPressed() {
        // Back closes the first open layer in this order: goods dialog (also hiding the panel),
        // group panel, banner, channel panel, settings dialog. An open update dialog swallows
        // Back. Only when nothing is open does the exit dialog appear.
        if (goodsDialog != null && goodsDialog.isShowing()) {
            goodsDialog.cancel();
            groupPanel.setVisibility(View.GONE);
            return;
        }

        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        if (groupPanel != null && groupPanel.getVisibility() == View.VISIBLE) {
            groupPanel.setVisibility(View.GONE);
        } else if (banner != null && banner.getVisibility() == View.VISIBLE) {
            banner.setVisibility(View.GONE);
        } else if ((channelPanel != null && channelPanel.getVisibility() == View.VISIBLE)) {
            channelPanel.setVisibility(View.GONE);
        } else if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.cancel();
        } else {
            new ExitDialog(this, goodsMode).show();
        }
    }

    /**
     * Builds the dialog lazily and re-applies the window size on each show. It shows the version,
     * the source count and the favorite toggle for the current channel.
     */
    final void showSettingsDialog() {
        if (busy) {
            return;
        }

        if (groupPanel.getVisibility() == View.VISIBLE) {
            return;
        }

        if (settingsDialog == null) {
            buildSettingsDialog();
        }

        Window win = settingsDialog.getWindow();
        win.setLayout(getResources().getDimensionPixelSize(R.dimen.main_settings_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        win.setGravity(Gravity.LEFT | Gravity.TOP);
        win.setBackgroundDrawableResource(R.drawable.main_dialog_bg);

        settingsDialog.show();

        if (TextUtils.isEmpty(versionName)) {
            versionName = prefs.getVersionName();
        }

        if (!TextUtils.isEmpty(versionName) && !"null".equals(versionName)) {
            versionText.setVisibility(View.VISIBLE);
            versionText.setText(R.string.main_version);
            versionText.append(versionName);
        } else {
            versionText.setVisibility(View.INVISIBLE);
        }

        updateChannelCount(programIndex);
        // Offline, the source radio is hidden and the other radios lose focusability. Online, it
        // takes focus but is hidden when the channel has no source list.
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            channelRadio.setVisibility(View.VISIBLE);
            channelRadio.requestFocus();

            if (programs == null)
                channelRadio.setVisibility(View.GONE);

        } else {
            channelRadio.setVisibility(View.GONE);
            try {
                ratioRadio.setFocusable(false);
                favRadio.setFocusable(false);
                scaleRadio.setFocusable(false);
            } catch (Exception e) {
            }
        }

        // `ratioRadio` doubles as the favorite toggle; `setFavoriteState` writes its label and
        // star. Both it and `favRadio` are hidden in `goodsMode` or when there is no valid
        // channel.
        if (!goodsMode && channels != null && channels.size() > 0
                && channelIndex >= 0 && channelIndex < channels.size()) {
            VideoEntity c = (VideoEntity) channels.get(channelIndex);
            setFavoriteState(recordStore.isFav(c.getVideoId()));
            favRadio.setVisibility(View.VISIBLE);
        } else {
            ratioRadio.setVisibility(View.GONE);
            favRadio.setVisibility(View.GONE);

        }

    }

    /**
     * Runs only once. Custom mode adds the local server address on port 8019 to the hint, when an
     * IP address is available.
     */
    private void buildSettingsDialog() {

        if (settingsDialog != null) {
            return;
        }

        // create the popup menu
        settingsDialog = new Dialog(this, R.style.transparent_dialog);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = settingsDialog.getWindow();
        win.setLayout(getResources().getDimensionPixelSize(R.dimen.main_settings_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        win.setGravity(Gravity.LEFT | Gravity.TOP);
        win.setBackgroundDrawableResource(R.drawable.main_dialog_bg);

        View view = LayoutInflater.from(this).inflate(R.layout.main_settings_dialog, null);

        channelRadio = (RadioButton) view.findViewById(R.id.radio_channel);
        ratioRadio = (RadioButton) view.findViewById(R.id.radio_ratio);
        scaleRadio = (RadioButton) view.findViewById(R.id.radio_scale);
        favRadio = (RadioButton) view.findViewById(R.id.radio_fav);
        final TextView deviceText = (TextView) view.findViewById(R.id.text_device);

        deviceText.append(ActionLauncher.getDeviceInfo(appContext));
        versionText = (TextView) view.findViewById(R.id.text_version);

        TextView hintText = (TextView) view.findViewById(R.id.tv_hint);
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.main_radio_icon);

        if (prefs.isOpenCustom()) {
            String ip = IpUtils.getIpAddress();
            if (!TextUtils.isEmpty(ip)) {
                hintText.append("http://" + ip + ":8019");
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.GONE);
            }
        } else {
            hintText.setVisibility(View.GONE);
        }

        Drawable channelIcon = getResources().getDrawable(R.drawable.main_icon_channel);
        channelIcon.setBounds(0, 0, iconSize, iconSize);
        channelRadio.setCompoundDrawables(channelIcon, null, null, null);

        Drawable scaleIcon = getResources().getDrawable(R.drawable.main_icon_scale);
        scaleIcon.setBounds(0, 0, iconSize, iconSize);
        scaleRadio.setCompoundDrawables(scaleIcon, null, null, null);

        Drawable ratioIcon = getResources().getDrawable(R.drawable.main_icon_ratio);
        ratioIcon.setBounds(0, 0, iconSize, iconSize);

        Drawable favIcon = getResources().getDrawable(R.drawable.main_icon_fav);
        favIcon.setBounds(0, 0, iconSize, iconSize);
        favRadio.setCompoundDrawables(favIcon, null, null, null);

        ratioRadio.setOnClickListener(clickListener);
        scaleRadio.setOnClickListener(clickListener);
        favRadio.setOnClickListener(clickListener);
        channelRadio.setOnKeyListener(radioKeyListener);

        win.setContentView(view);
    }

    /**
     * Writes the add/remove label and star icon onto `ratioRadio` and makes it visible.
     */
    void setFavoriteState(boolean favorite) {
        if (ratioRadio != null) {

            Drawable starIcon;
            if (favorite) {
                ratioRadio.setText(R.string.main_fav_remove);
                starIcon = getResources().getDrawable(R.drawable.main_star);
            } else {
                ratioRadio.setText(R.string.main_fav_add);
                starIcon = getResources().getDrawable(R.drawable.main_star_empty);
            }

            final int iconSize = getResources().getDimensionPixelSize(R.dimen.main_radio_icon);

            starIcon.setBounds(0, 0, iconSize, iconSize);
            ratioRadio.setCompoundDrawables(starIcon, null, null, null);
            ratioRadio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows "position/total" while the settings dialog is open, a source list exists and the
     * channel is not time-blocked. For example, `programIndex` 1 of 4 reads 2/4, and a carousel
     * always reads 1/1. Otherwise the radio is hidden.
     */
    void updateChannelCount(int position) {
        try {
            if (settingsDialog != null && channelRadio != null && settingsDialog.isShowing() && programs != null
                    && programs.size() != 0 && !scheduled) {
                if (isCurrentAd()) {
                    String label = getString(R.string.main_source_count, Integer.valueOf(1), Integer.valueOf(1));
                    channelRadio.setText(label);
                } else {
                    String label = getString(R.string.main_source_count, Integer.valueOf(position + 1),
                            Integer.valueOf(programs.size()));
                    channelRadio.setText(label);
                }
                channelRadio.setVisibility(View.VISIBLE);
            } else {
                channelRadio.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * A negative `channelIndex` throws inside the try and yields false.
     */
    final boolean isCurrentAd() {
        boolean ad = false;
        try {
            if (channels != null && !channels.isEmpty() && channelIndex < channels.size()) {
                ad = ((VideoEntity) channels.get(channelIndex)).isCarousel();
            }
        } catch (Exception e) {
        }

        return ad;
    }

    /**
     * Moves to the next source, wrapping from the last to 0. Carousel channels and single-source
     * channels are left alone.
     */
    final void nextProgram() {
        try {
            if (isCurrentAd()) {
                return;
            }
            prevRequested = false;

            if (programs == null) {
                return;
            }
            if (programs.size() > 1) {
                int nextIndex;
                if (programIndex == programs.size() - 1) {
                    nextIndex = 0;
                } else {
                    nextIndex = programIndex + 1;
                }

                playProgramAt(nextIndex, false, false);

            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    final void previousProgram() {
        try {
            if (isCurrentAd()) {
                return;
            }
            // The flag is set before the list checks. The next `handleCompletion` then pauses
            // instead of advancing.
            prevRequested = true;

            if (programs == null) {
                return;
            }
            if (programs.size() > 1) {
                int prevIndex;

                if (programIndex == 0) {
                    prevIndex = programs.size() - 1;
                } else {
                    prevIndex = programIndex - 1;
                }

                playProgramAt(prevIndex, false, false);

            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Only when neither the player nor a picture is showing does this leave `goodsMode` and show
     * the no-channel message.
     */
    final void retryPlayback() {
        try {
            if (playerView.isPlaying() || pictureImage.getVisibility() == View.VISIBLE) {
                return;
            }

            goodsMode = false;
            showLoading(true, false, R.string.main_no_channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VideoEntity rules are loaded if still null. A null list shows an error. groups are replaced in
     * place, so the existing adapter sees the change through notifyDataSetChanged.
     */
    void applyChannelGroups(ArrayList list) {
        if (channelRules == null) {
            loadChannelRules();
        }
        if (list == null) {
            showLoading(true, false, R.string.main_no_channel);
            return;
        }

        showLoading(false, false, -1);

        if (groups == null) {
            groups = new ArrayList();
        } else {
            groups.clear();
        }
        groups.addAll(list);

        // Ad timings are refreshed along with the groups.
        adDelaySec = prefs.getAdvTime();
        adRepeatSec = prefs.getShowAdvTime();

        // `groups` must already be filled here, because `restoreCurrentChannel` flattens it and
        // may start playback.
        restoreCurrentChannel();

        if (groups != null && groups.size() > 0) {
            if (groupAdapter == null) {
                groupAdapter = new GroupAdapter(getApplicationContext(), groups);
                groupListView.setAdapter(groupAdapter);
            } else {
                groupAdapter.notifyDataSetChanged();
            }
        } else if (playerView.isPlaying()) {
            showErrorMessage(R.string.main_no_groups);
        }
    }

    /**
     * At most one update dialog is created, and only for an existing file and when not `busy`.
     * Online it uses the compact dimensions; offline it covers the whole screen. It cannot be
     * cancelled, and its keys go to `UpdateDialogKeyListener`.
     */
    void showUpdatePrompt(String apkPath, String message) {
        if (updateDialog != null || busy || apkPath == null || apkPath.length() == 0) {
            return;
        }

        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }

        updateDialog = new Dialog(this, R.style.transparent_dialog);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.show();

        Window win = updateDialog.getWindow();
        if (NetWorkUtils.isNetworkConnected(appContext)) {
            win.setLayout(getResources().getDimensionPixelSize(R.dimen.main_update_width),
                    getResources().getDimensionPixelSize(R.dimen.main_update_height));
        } else {
            win.setLayout(App.getInstance().screenWidth, App.getInstance().screenHeight);
        }
        win.setBackgroundDrawableResource(R.drawable.main_dialog_bg);

        View view = LayoutInflater.from(this).inflate(R.layout.main_update_dialog, null);
        Button installButton = (Button) view.findViewById(R.id.install_bt);
        Button cancelButton = (Button) view.findViewById(R.id.cancel_bt);
        ((TextView) view.findViewById(R.id.update_msg)).setText(message + " ");

        installButton.setOnClickListener(new InstallClickListener(this, file));
        if (apkPending) {
            cancelButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new CancelUpdateClickListener(this));
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setOnKeyListener(new UpdateDialogKeyListener(this));

        win.setContentView(view);
        installButton.requestFocus();
    }

    public void onPlaybackStart() {

    }

    public void onPlaybackStop() {

    }

    public void onPlaybackError() {

    }

    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /**
     * 隐藏分组面板
     */
    public void hideGroupPanel() {
        if (goodsDialog != null)
            goodsDialog.cancel();
        groupPanel.setVisibility(View.GONE);

    }

    /**
     * Skips the check when offline with a local package present. The interval is given in days:
     * 0.5 gives 43,200,000 ms, and a negative value disables the check. A positive delay is
     * multiplied by 60,000, so 2 gives 120,000 ms; a delay of 0 checks at once.
     */
    final void scheduleUpdateCheck() {
        try {
            if (!NetWorkUtils.isNetworkConnected(this) && ActionLauncher.hasLocalApk(appContext)) {
                return;
            }

            int delaySec = prefs.getUpdateCheckDelay();
            long lastCheck = prefs.getUpdateCheckTime();
            float intervalHours = prefs.getUpdateCheckDays();

            if (intervalHours >= 0f && System.currentTimeMillis() - lastCheck >= intervalHours * 24f * 60f * 60f * 1000f) {
                if (delaySec > 0) {
                    handler.postDelayed(new DelayedUpdateCheckRunnable(this), delaySec * 1000 * 60);
                } else if (delaySec == 0) {
                    checkUpdateNow();
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * The check runs on `UpdateCheckRunnable`'s own thread. It is skipped offline when a local
     * package exists, in `goodsMode`, or while `checkingUpdate` is set.
     */
    final void checkUpdateNow() {
        try {
            boolean localApk = ActionLauncher.hasLocalApk(appContext);

            if (!NetWorkUtils.isNetworkConnected(this) && localApk) {
                return;
            }
            if (goodsMode) {
                return;
            }
            if (checkingUpdate) {
                return;
            }

            new Thread(new UpdateCheckRunnable(this, localApk)).start();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void dismissAlert() {
        try {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.cancel();
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * The first call builds the dialog; later calls refresh every label and icon and show it
     * again. On non-OTT devices the decode row and arrow buttons are hidden, several rows lose
     * focus, and focus moves from the scale row down to the update button.
     */
    final void showMenuDialog() {
        if (menuDialog != null) {
            refreshSoundIcon();
            refreshScreenIcon();
            refreshAspectText();
            refreshRatioText();
            refreshLayoutText();
            refreshDecodeText();
            menuDialog.show();
            return;
        } else {
            menuDialog = new Dialog(this, R.style.transparent_dialog);
            menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            menuDialog.show();

            Window win = menuDialog.getWindow();
            win.setLayout(getResources().getDimensionPixelSize(R.dimen.main_menu_width),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            win.setGravity(Gravity.LEFT | Gravity.TOP);
            win.setBackgroundDrawableResource(R.drawable.main_dialog_bg);

            menuView = LayoutInflater.from(this).inflate(R.layout.main_menu_dialog, null);

            sourceImage = (ImageView) menuView.findViewById(R.id.audio_image);
            scaleImage = (ImageView) menuView.findViewById(R.id.help_source_image);

            Button updateButton = (Button) menuView.findViewById(R.id.update_bt);
            Button aboutButton = (Button) menuView.findViewById(R.id.about_bt);
            Button resetButton = (Button) menuView.findViewById(R.id.reset_bt);

            refreshSoundIcon();
            refreshScreenIcon();

            updateButton.setOnClickListener(clickListener);
            aboutButton.setOnClickListener(clickListener);
            resetButton.setOnClickListener(clickListener);

            menuView.findViewById(R.id.scale_bt).setOnClickListener(clickListener);

            if (App.getInstance().ottDevice) {
                menuView.findViewById(R.id.decode_bt).setOnClickListener(clickListener);
            } else {
                menuView.findViewById(R.id.decode_bt).setVisibility(View.GONE);
                menuView.findViewById(R.id.scale_bt).setNextFocusDownId(R.id.update_bt);

                menuView.findViewById(R.id.sound_right).setVisibility(View.GONE);
                menuView.findViewById(R.id.help_source_right).setVisibility(View.GONE);
                try {
                    menuView.findViewById(R.id.ratio_row).setFocusable(false);
                    menuView.findViewById(R.id.dpad_row).setFocusable(false);
                    menuView.findViewById(R.id.scale_bt).setFocusable(false);
                    updateButton.setFocusable(false);
                    aboutButton.setFocusable(false);
                } catch (Exception e) {

                }
            }

            if (!App.getInstance().ottDevice) {
            }
            menuView.findViewById(R.id.text_scale1).setOnTouchListener(touchListener);
            menuView.findViewById(R.id.text_decode).setOnTouchListener(touchListener);

            refreshAspectText();
            refreshRatioText();
            refreshLayoutText();
            refreshDecodeText();

            menuDialog.setCancelable(true);
            menuDialog.setCanceledOnTouchOutside(true);

            win.setContentView(menuView);

            // `dialogKeyListener` receives the key events of these four rows.
            menuView.findViewById(R.id.sound_right).setOnKeyListener(dialogKeyListener);
            menuView.findViewById(R.id.help_source_right).setOnKeyListener(dialogKeyListener);
            menuView.findViewById(R.id.ratio_row).setOnKeyListener(dialogKeyListener);
            menuView.findViewById(R.id.dpad_row).setOnKeyListener(dialogKeyListener);
        }
    }

    final void refreshSoundIcon() {
        if (sourceImage != null) {
            if (soundOn) {
                sourceImage.setImageResource(R.drawable.main_switch_on);
            } else {
                sourceImage.setImageResource(R.drawable.main_switch_off);
            }
        }
    }

    final void refreshScreenIcon() {
        if (scaleImage != null) {
            if (hwDecode) {
                scaleImage.setImageResource(R.drawable.main_switch_on);
            } else {
                scaleImage.setImageResource(R.drawable.main_switch_off);
            }

        }
    }

    /**
     * Clockwise steps down 3→2→1→3, the other way steps up 1→2→3→1. For example, 2 clockwise
     * becomes 1. The new value is saved and the label refreshed.
     */
    void cycleRatio(View view, boolean clockwise) {
        try {
            if (clockwise) {
                if (ratioMode == 1) {
                    ratioMode = 3;
                } else {
                    ratioMode--;
                }
            } else if (ratioMode == 3) {
                ratioMode = 1;
            } else {
                ratioMode++;
            }

            prefs.saveAutoChooseSourceType(ratioMode);
            refreshRatioText();

        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    void refreshRatioText() {
        if (menuView != null) {
            try {
                TextView ratioText = (TextView) menuView.findViewById(R.id.text_scale);
                if (ratioMode == 1) {
                    ratioText.setText(R.string.main_ratio_normal);
                } else if (ratioMode == 2) {
                    ratioText.setText(R.string.main_ratio_hd);
                } else {
                    ratioText.setText(R.string.main_ratio_close);
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    /**
     * Same 1–3 cycle as `cycleRatio`. `applyLayout` resizes the player at once after saving.
     */
    final void cycleLayout(View view, boolean clockwise) {
        try {
            if (clockwise) {
                if (layoutMode == 1) {
                    layoutMode = 3;
                } else {
                    layoutMode--;
                }
            } else if (layoutMode == 3) {
                layoutMode = 1;
            } else {
                layoutMode++;
            }

            prefs.saveScreenScaleType(layoutMode);
            refreshLayoutText();

            applyLayout();

            if (layoutMode == 1) {
            }

        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Cycles the decode mode and saves it. For a carousel channel that is playing, it stores the
     * current position in `resumePosition`, then restarts the current source with `forceReload`
     * and `fromAd` both true.
     */
    void changeDecodeMode(boolean change) {
        try {
            if (change) {
                if (decodeMode == 1) {
                    decodeMode = 3;
                } else {
                    decodeMode--;
                }
            } else if (decodeMode == 3) {
                decodeMode = 1;
            } else {
                decodeMode++;
            }

            prefs.savePlayerType(decodeMode);
            refreshDecodeText();
            if (isCurrentAd()) {
                if (playerView != null && playerView.isPlaying()) {
                    resumePosition = playerView.getCurrentPosition();
                } else {
                    resumePosition = -1;
                }
            } else {
                resumePosition = -1;
            }

            playProgramAt(programIndex, true, true);

        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * 切换上下键换台方向
     */
    void toggleDpad(View view) {
        // Flips the up/down direction, saves it and refreshes the direction label.
        try {
            if (dpadReversed) {
                dpadReversed = false;
            } else {
                dpadReversed = true;
            }
            prefs.saveForwardDirection(dpadReversed);
            refreshAspectText();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    void refreshLayoutText() {
        if (menuView != null) {
            try {
                // Mode 1 shows the native label, 2 auto and 3 full screen.
                TextView decodeText = (TextView) menuView.findViewById(R.id.text_scale1);

                if (layoutMode == 1) {
                    decodeText.setText(R.string.main_layout_native);
                } else if (layoutMode == 2) {
                    decodeText.setText(R.string.main_layout_auto);
                } else {
                    decodeText.setText(R.string.main_layout_full);
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    void refreshDecodeText() {
        if (menuView != null) {
            try {
                TextView decodeText = (TextView) menuView.findViewById(R.id.text_decode);
                if (decodeMode == 1) {
                    decodeText.setText(R.string.main_decode_hard);
                } else if (decodeMode == 2) {
                    decodeText.setText(R.string.main_decode_soft);
                } else if (decodeMode == 3) {
                    decodeText.setText(R.string.main_decode_auto);
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    /**
     * Shows which way up/down changes channel.
     */
    void refreshAspectText() {
        if (menuView != null) {
            try {
                TextView dpadText = (TextView) menuView.findViewById(R.id.text_dpad);
                if (dpadText != null) {
                    if (dpadReversed) {
                        dpadText.setText(R.string.main_dpad_reversed);
                    } else {
                        dpadText.setText(R.string.main_dpad_normal);
                    }
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    /**
     * 返回频道在第一个分组中的位置
     */
    final int findChannelGroupIndex(VideoEntity channel) {
        if (channel == null || TextUtils.isEmpty(channel.getVideoId())) {
            return -1;
        }

        int index = -1;

        try {
            // Only `groups.get(0)`'s videos are searched, matching by id. Missing groups throw and
            // are caught, giving -1.
            VideoType group = (VideoType) groups.get(0);
            ArrayList list = group.getVideos();

            if (list == null || list.size() == 0) {
                return index;
            }

            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (channel.getVideoId().equals(((VideoEntity) list.get(i)).getVideoId())) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return index;
    }

    /**
     * Restores the constructor defaults and saves the persisted ones. The menu labels are
     * refreshed, and the layout is applied immediately.
     */
    final void resetSettings() {
        soundOn = true;
        hwDecode = false;
        dpadReversed = true;
        ratioMode = 1;

        layoutMode = 3;
        decodeMode = 3;

        prefs.saveAutoChangeChannel(true);
        prefs.saveForwardDirection(true);
        prefs.saveAutoChooseSourceType(ratioMode);
        prefs.saveScreenScaleType(layoutMode);
        prefs.savePlayerType(decodeMode);

        refreshSoundIcon();
        refreshScreenIcon();
        refreshLayoutText();
        refreshAspectText();
        applyLayout();
        refreshRatioText();
        refreshDecodeText();

    }

}
