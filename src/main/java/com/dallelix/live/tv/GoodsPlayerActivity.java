/*
 * Plays one product video full screen and reports how long it was watched when the screen is
 * destroyed. onCreate chooses the source from the intent. loadGoods and loadVideoUrl show an
 * optional cover from the app's private pic directory and hand the address to playVideo, which
 * starts the clock. onDestroy turns the elapsed time and totalDuration into a progress bucket and
 * sends it to MobclickAgent with the entry context. The menu key opens a side dialog whose buttons
 * share one ClickListener, and leaving with Back takes two presses.
 */
package com.dallelix.live.tv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.widget.MediaController;

import com.dallelix.live.tv.domain.Item;
import com.dallelix.live.tv.ui.MyVideoView2;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;
import com.dallelix.live.tv.utils.SPStorageUtil;
import com.dallelix.live.tv.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GoodsPlayerActivity extends Activity {
    MyVideoView2 videoView;
    LinearLayout progressLayout;
    ImageView coverImage;
    Dialog menuDialog;
    LinearLayout menuLayout;
    Item goods;
    String goodsId;
    /**
     * Set in playVideo only while timingEnabled is true; otherwise it stays 0.
     */
    private long startTime;
    String from;
    private String goodsName = "";
    private String searchKeyWord = "";
    boolean hasCover = false;

    private String videoUrl;
    /**
     * Holds "HOME" when the activity is recreated after onSaveInstanceState paused a playing
     * video.
     */
    private String savedTag;
    boolean timingEnabled = true;

    String logTag = GoodsPlayerActivity.class.getSimpleName();

    /**
     * Divisor for the progress bucket in onDestroy; while it is 0 or below, the bucket stays "0".
     */
    int totalDuration;

    Handler handler = new PlayerHandler(this);
    MediaController overlay;
    /**
     * Counts Back presses inside the confirm window; see onBackPressed.
     */
    int backPressCount = 0;

    int screenWidth;
    int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏TitleBar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.goods_player);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // 初始化 VideoView相关设置
        initViews();
        if (savedInstanceState != null) {
            savedTag = savedInstanceState.getString("TAG");
        }
        Intent intent = this.getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
            goods = (Item) intent.getSerializableExtra("goods");
            from = intent.getStringExtra("from");
            goodsName = intent.getStringExtra("name");
            searchKeyWord = intent.getStringExtra("keyWord");
        } else {
            from = "其他";
            goodsName = "其他";
            searchKeyWord = "其他";
        }

        // 加载商品（在前台显示）
        if (goods != null) {
            // Source precedence: a passed goods Item, then a goodsId looked up off the main
            // thread, then a raw "videoUrl" extra.
            loadGoods();
        } else if (!TextUtils.isEmpty(goodsId)) {
            // GoodsLoader receives this activity; loadGoods is not called here, so nothing starts
            // playing synchronously on this path.
            new Thread(new GoodsLoader(this)).start();
        } else {
            // With neither goods nor goodsId, a missing or empty videoUrl leaves the screen open
            // with nothing playing and no exit toast.
            videoUrl = intent.getStringExtra("videoUrl");
            if (!TextUtils.isEmpty(videoUrl)) {
                loadGoods();
            }
        }
    }

    private void initViews() {
        videoView = (MyVideoView2) this.findViewById(R.id.video_view);
        progressLayout = (LinearLayout) this.findViewById(R.id.progressLayout);
        coverImage = (ImageView) this.findViewById(R.id.coverImage);

        overlay = new MediaController(this);
        bindListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a video that is actually playing is paused and marked, so a paused or unprepared
        // video saves no TAG.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                outState.putString("TAG", "HOME");
            }
        }
        super.onSaveInstanceState(outState);
    }

    private void bindListeners() {
        // Listeners are bound in onCreate before any source is set, so events from the first
        // setVideoURI reach them.
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));

        videoView.setOnErrorListener(new ErrorListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    final void loadGoods() {
        // A goods Item is used only if it carries a video URL; otherwise the videoUrl field is
        // tried, and with neither the screen exits with a toast.
        if (goods != null && !TextUtils.isEmpty(goods.getVideoUrl())) {
            try {
                if (!TextUtils.isEmpty(goods.getImgName())) {
                    // getDir with mode 0 (MODE_PRIVATE) returns the app's private pic directory,
                    // creating it if needed; its File string is joined with the image name to form
                    // the path.
                    String picLocalUrl = getDir("pic", 0) + "/" + goods.getImgName();
                    File picFile = new File(picLocalUrl);
                    if (picFile.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(picLocalUrl);
                        coverImage.setImageBitmap(bitmap);
                        hasCover = true;
                    } else {
                        // Without a local cover file the image view is hidden; when the item has
                        // no image name at all, the view keeps its layout visibility.
                        coverImage.setVisibility(View.GONE);
                        hasCover = false;
                    }
                } else {
                    hasCover = false;
                }
                playVideo(goods.getVideoUrl());
            } catch (Exception e) {
                // Any failure here, including decoding the cover, both reports the exception and
                // closes the screen.
                ExceptionUtil.handleException(e);
                exitWithToast();
            }
        } else if (!TextUtils.isEmpty(videoUrl)) {
            loadVideoUrl(videoUrl);
        } else {
            exitWithToast();
        }
    }

    /**
     * 地址格式可为 "图片名@#视频地址"。
     */
    private void loadVideoUrl(String goodsUrlStr) {
        if (TextUtils.isEmpty(goodsUrlStr)) {
            exitWithToast();
        } else {
            try {
                // The indexOf check requires a non-empty picture name before the separator, so a
                // string that starts with "@#" is played whole. Example: "cover.png@#clip" has the
                // separator at 9, giving picName "cover.png" and, from index 11, temUrl "clip".
                if (goodsUrlStr.contains("@#") && goodsUrlStr.indexOf("@#") > 0) {
                    String temUrl = goodsUrlStr.substring(goodsUrlStr.indexOf("@#") + 2);
                    String picName = goodsUrlStr.substring(0, goodsUrlStr.indexOf("@#"));
                    String picLocalUrl = getDir("pic", 0) + "/" + picName;
                    File picFile = new File(picLocalUrl);
                    if (picFile.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(picLocalUrl);
                        coverImage.setImageBitmap(bitmap);
                        hasCover = true;
                    } else {
                        coverImage.setVisibility(View.GONE);
                        hasCover = false;
                    }
                    playVideo(temUrl);
                } else {
                    hasCover = false;
                    playVideo(goodsUrlStr);
                }
            } catch (Exception e) {
                // Unlike loadGoods, a failure here is only reported and the screen stays open.
                ExceptionUtil.handleException(e);
            }
        }
    }

    /**
     * 此处注意不产生负面影响的前提下，可以对 setVideoURI 进行try catch处理。
     *
     * @param goodsUrlStr 视频地址
     */
    private void playVideo(String goodsUrlStr) {
        try {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            videoView.setVideoURI(Uri.parse(goodsUrlStr));

            if (timingEnabled) {
                // The clock starts when the source is set, not when playback begins, so loading
                // time counts toward the reported duration.
                startTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Exits first and reports second, so the toast and finish still happen if reporting
            // throws.
            exitWithToast();
            ExceptionUtil.handleException(e);
        }
    }

    final void exitWithToast() {
        ToastUtils.show(R.string.toast_tips_load_video_failed);
        // finish ends the activity, and onDestroy then still sends the watch event; no time is
        // counted if no source was set.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.release();
        }

        int duration = 0;
        try {
            // No time was watched while no video was set (startTime 0).
            long longTime = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
            // Clamps the elapsed milliseconds to int range.
            if (longTime <= Integer.MAX_VALUE && longTime >= Integer.MIN_VALUE) {
                duration = Integer.valueOf("" + longTime);
            } else if (longTime > Integer.MAX_VALUE) {
                duration = Integer.MAX_VALUE;
            } else if (longTime < Integer.MIN_VALUE) {
                duration = Integer.MIN_VALUE;
            }

            String playProgress = "0";
            if (totalDuration > 0) {
                // Integer percent of the total, truncated: 45000 ms watched of a 60000 ms total
                // gives 4500000 / 60000 = 75, which lands in the "71%-80%" bucket.
                int progress = duration * 100 / totalDuration;
                LogUtils.log(logTag, "onDestroy---->>progress:" + progress);
                // Buckets are checked in ascending order, so each label covers the values up to
                // its bound: 6 through 10 give "5%-10%", and anything past 100 gives ">100%".
                if (progress <= 0) {
                    playProgress = "0";
                } else if (progress <= 5) {
                    playProgress = "1%-5%";
                } else if (progress <= 10) {
                    playProgress = "5%-10%";
                } else if (progress <= 20) {
                    playProgress = "11%-20%";
                } else if (progress <= 30) {
                    playProgress = "21%-30%";
                } else if (progress <= 40) {
                    playProgress = "31%-40%";
                } else if (progress <= 50) {
                    playProgress = "41%-50%";
                } else if (progress <= 60) {
                    playProgress = "51%-60%";
                } else if (progress <= 70) {
                    playProgress = "61%-70%";
                } else if (progress <= 80) {
                    playProgress = "71%-80%";
                } else if (progress <= 90) {
                    playProgress = "81%-90%";
                } else if (progress <= 100) {
                    playProgress = "91%-100%";
                } else if (progress > 100) {
                    playProgress = ">100%";
                }
            }

            LogUtils.log(logTag, "onDestroy---->>playProgress:" + playProgress);

            Map<String, String> map = new HashMap<String, String>();
            map.put("from", from);
            // Name and keyword come from the goods Item when one was passed, otherwise from the
            // intent extras, which may be null.
            map.put("goodsName", goods != null ? goods.getName() : goodsName);
            map.put("keyWord", goods != null ? goods.getKeyword() : searchKeyWord);
            map.put("deviceType",App.getInstance().deviceType);
            map.put("area", new SPStorageUtil(GoodsPlayerActivity.this).getLocalProvince());
            map.put("goodsType", "video");
            map.put("playProgress", playProgress);
            // The clamped duration in milliseconds is sent as the event's numeric value alongside
            // the string attributes.
            MobclickAgent.onEventValue(GoodsPlayerActivity.this, "showSingleGoods", map, duration);

        } catch (Exception e) {
            // 统计失败不影响退出
        }
        // Reached even when building or sending the event throws, because the catch above swallows
        // every exception.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the menu key so the default handling does not also run.
            case KeyEvent.KEYCODE_MENU:
                showMenuDialog();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows the exit hint, counts it and schedules BackPressResetTask 5000 ms
        // later. A press while the count is above 0 zeroes it and leaves through the default Back
        // handling.
        if (backPressCount <= 0) {
            ToastUtils.show(R.string.info_exit);
            backPressCount++;
            handler.postDelayed(new BackPressResetTask(this), 5000);
        } else {
            backPressCount = 0;
            super.onBackPressed();
        }
    }

    /**
     * A single listener instance is shared by all four menu buttons.
     */
    View.OnClickListener clickListener = new ClickListener(this);

    private void showMenuDialog() {
        // A new dialog is built on every menu key press and stored in menuDialog, replacing the
        // previous reference.
        menuDialog = new Dialog(this, R.style.transparent_dialog);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.show();

        Window window = menuDialog.getWindow();
        // Layout and gravity are applied after show(): the panel is as wide as its content, full
        // height, and pinned to the top end edge.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.END | Gravity.TOP);
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.player_menu_dialog, null);
        menuLayout = (LinearLayout) view.findViewById(R.id.menuLayout);

        view.findViewById(R.id.playGoods).setOnClickListener(clickListener);
        view.findViewById(R.id.showCase).setOnClickListener(clickListener);
        Button backButton = (Button) view.findViewById(R.id.backGoods);
        view.findViewById(R.id.pickGoods).setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        menuDialog.setCancelable(true);
        menuDialog.setCanceledOnTouchOutside(true);
        window.setContentView(view);

        menuLayout.setVisibility(View.VISIBLE);
        // Focus starts on the back button, so key navigation in the panel begins there.
        backButton.requestFocus();
        // Key events while the dialog has focus go to KeyListener rather than to this activity's
        // onKeyDown.
        menuDialog.setOnKeyListener(new KeyListener(this));
    }

}
