/*
 * Builds a full-screen programme guide as a popup: a category list, a child-category list and a
 * channel list, plus a right side that swaps between a tip area and a date column with a programme
 * list. Selection and click handling live in separate listener classes that hold this popup and
 * write back into its package-private fields, such as currentChannel, appointments, dateAdapter
 * and firstChannelSelect. onFocusChange and the channel selection listener call restartTimer,
 * which replaces the running DismissTimer, and dismiss cancels it. onKey moves focus between the
 * channel list, the date column and the programme list on D-pad right and left.
 */
package com.dallelix.live.tv;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dallelix.live.tv.data.bean.AppointmentInfo;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.data.bean.Mdate;
import com.dallelix.live.tv.data.bean.ProgramInfo;
import com.dallelix.live.tv.leanback.widget.DateViewPresenter;
import com.dallelix.live.tv.leanback.widget.VerticalGridPresenter;
import com.dallelix.live.tv.utils.DateUtils;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.utils.PrefsUtils;
import com.dallelix.live.tv.widget.CategotyAdapter;
import com.dallelix.live.tv.widget.ChannelAdapter;
import com.dallelix.live.tv.widget.ChildCategotyAdapter;
import com.dallelix.live.tv.widget.DateProgramAdapter;
import com.dallelix.live.tv.widget.MListView;
import com.dallelix.live.tv.widget.ScaleLinearLayout;
import com.dallelix.live.tv.widget.ScaleRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ProgramPopup extends PopupWindow implements View.OnFocusChangeListener, View.OnKeyListener {

    //总布局
    public LinearLayout programLayout;
    //分类
    public MListView categoryList;
    public CategotyAdapter categoryAdapter;
    //后序分类
    public MListView childCategoryList;
    public ChildCategotyAdapter childCategoryAdapter;
    //频道
    public MListView channelList;
    public ChannelAdapter channelAdapter;
    //右边栏
    ViewStub leftStub;
    private ViewStub rightStub;
    private ScaleLinearLayout programScaleLayout;
    private ScaleRelativeLayout tipRightLayout;
    private ScaleRelativeLayout dateLayout;
    //无数据视图
    private View emptyView;
    public TextView dateTopText;
    public TextView dateBottomText;
    //左边时间
    VerticalGridPresenter dateGridPresenter;
    VerticalGridPresenter.ViewHolder dateGridHolder;
    DateViewPresenter datePresenter;
    ArrayObjectAdapter dateAdapter;
    //节目单
    ListView programList;
    DateProgramAdapter programAdapter;
    //手机助手二维码
    private ImageView downloadQrImage;

    private TextView downloadText;

    public LivePresenter controller;
    public View contentView;
    public Context context;

    /**
     * True until the channel list's first selection, when ChannelSelectedListener moves focus onto
     * the list and clears it.
     */
    boolean firstChannelSelect = true;
    /**
     * Whether the header row is shown above the channel list; read by ChannelClickListener when the
     * clicked channel row has no item.
     */
    boolean headerShown = false;
    /**
     * Replaced by ChannelSelectedListener on every channel highlight. filterPrograms reads its
     * syurls when deciding whether to drop programmes.
     */
    Channel currentChannel;
    /**
     * Appointments for currentChannel. They stay null when no channel is current at construction.
     */
    List<AppointmentInfo> appointments;

    /**
     * The listener fields and dateList declared after this constructor are instance initializers,
     * which Java runs before this body, so they are already set when used here. The layout is
     * inflated with the Activity, while the stored context is the application context.
     */
    public ProgramPopup(Activity context, LivePresenter controller) {
        this.context = context.getApplicationContext();
        this.controller = controller;
        currentChannel = this.controller.getCurrentChannel();//当前频道
        if (currentChannel != null)
            appointments = this.controller.getAppointments(currentChannel.getId());
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_program2, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        getContentView().clearFocus();

        //总布局
        programLayout = (LinearLayout) contentView.findViewById(R.id.ly_program);

        leftStub = (ViewStub) contentView.findViewById(R.id.stub1);
        rightStub = (ViewStub) contentView.findViewById(R.id.stub2);

        // Both stubs are inflated up front. Calling setVisibility on an already inflated ViewStub
        // applies to the inflated view, so the left panel ends up hidden.
        leftStub.inflate();
        rightStub.inflate();

        leftStub.setVisibility(View.GONE);

        //分类
        categoryList = (MListView) programLayout.findViewById(R.id.lv_categoty);
        categoryList.setOnItemSelectedListener(categorySelectedListener);
        categoryAdapter = new CategotyAdapter(context, this.controller.getAllCategories());
        categoryList.setAdapter(categoryAdapter);
        categoryList.setSelection(this.controller.getMainCategoryPosition());
        categoryList.setOnFocusChangeListener(this);

        //后序分类
        childCategoryList = (MListView) programLayout.findViewById(R.id.lv_child_categoty);
        childCategoryList.setOnItemSelectedListener(childCategorySelectedListener);
        childCategoryAdapter = new ChildCategotyAdapter(context);
        childCategoryList.setAdapter(childCategoryAdapter);
        childCategoryList.setOnFocusChangeListener(this);
        //频道
        channelList = (MListView) programLayout.findViewById(R.id.lv_channel);
        // The placeholder is added to the list's parent because setEmptyView only toggles
        // visibility, so the view must already be in the hierarchy to appear when the channel
        // adapter is empty.
        emptyView = LayoutInflater.from(context).inflate(
                R.layout.layout_vertical_nodata, channelList, false);
        ((ViewGroup) channelList.getParent()).addView(emptyView);
        channelList.setEmptyView(emptyView);
        channelList.setOnItemSelectedListener(channelSelectedListener);
        channelAdapter = new ChannelAdapter(context);
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(channelClickListener);
        channelList.setOnKeyListener(this);
        // headerView is inflated with the list as its layout parent, but this constructor does not
        // add it to the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_item_header, channelList, false);
        //右边栏
        programScaleLayout = (ScaleLinearLayout) contentView.findViewById(R.id.sly_program);
        tipRightLayout = (ScaleRelativeLayout) contentView.findViewById(R.id.relative_tip_right);
        dateLayout = (ScaleRelativeLayout) contentView.findViewById(R.id.relative_program_date);
        //最新的10天日期
        dateList.add(DateUtils.getDate(-6));
        dateList.add(DateUtils.getDate(-5));
        dateList.add(DateUtils.getDate(-4));
        dateList.add(DateUtils.getDate(-3));
        dateList.add(DateUtils.getDate(-2));
        dateList.add(DateUtils.getDate(-1));
        dateList.add(DateUtils.getDate(0));
        dateList.add(DateUtils.getDate(1));
        dateList.add(DateUtils.getDate(2));
        dateList.add(DateUtils.getDate(3));
        dateTopText = (TextView) contentView.findViewById(R.id.tv_date_top);
        dateBottomText = (TextView) contentView.findViewById(R.id.tv_date_bottom);
        dateGridPresenter = new VerticalGridPresenter(
                R.layout.layout_vertical_date, R.id.verticalgridViewDate);
        //垂直的GridView
        dateGridPresenter.setNumberOfColumns(1);
        dateGridPresenter.setOnItemViewSelectedListener(dateSelectedListener);//GridView日期选择

        //创建自定义的GridView
        ViewGroup dateParent = (ViewGroup) contentView.findViewById(R.id.vg_date);
        dateGridHolder = dateGridPresenter.onCreateViewHolder(dateParent);
        dateParent.addView(dateGridHolder.view);

        datePresenter = new DateViewPresenter(context);//时间条目的样式
        // dateAdapter has no initializer and is still null during construction, so the clear step
        // below is skipped on this first bind.
        dateGridPresenter.onUnbindViewHolder(dateGridHolder);
        //重新设置Adapter
        if (dateAdapter != null) {
            dateAdapter.clear();
            dateAdapter = null;
        }
        dateAdapter = new ArrayObjectAdapter(datePresenter);
        dateGridPresenter.onBindViewHolder(dateGridHolder, dateAdapter);
        dateAdapter.addAll(0, dateList);
        dateGridHolder.getGridView().setSelectedPosition(6);

        programList = (ListView) contentView.findViewById(R.id.lv_date_program);
        // emptyView is reassigned to the programme list's placeholder, while the channel list
        // keeps its own through setEmptyView. This one is made non-focusable so D-pad focus cannot
        // land on it.
        emptyView = LayoutInflater.from(context).inflate(
                R.layout.layout_vertical_nodata, programList, false);

        ((ViewGroup) programList.getParent()).addView(emptyView);
        emptyView.setFocusable(false);
        emptyView.setFocusableInTouchMode(false);
        programList.setEmptyView(emptyView);

        programAdapter = new DateProgramAdapter(context);
        programList.setAdapter(programAdapter);
        programList.setOnItemClickListener(programClickListener);
        programList.setOnItemSelectedListener(programSelectedListener);
        programList.setOnKeyListener(this);
        programList.setOnFocusChangeListener(this);

        downloadQrImage = (ImageView) contentView.findViewById(R.id.iv_download_phone);
        downloadText = (TextView) contentView.findViewById(R.id.tv_download_phone);
        // With an empty sk_phoneqr preference, neither the QR image nor the text is touched, so
        // both keep what the layout defines.
        String qrUrl = PrefsUtils.getInstance().getString("sk_phoneqr", "");
        if (!TextUtils.isEmpty(qrUrl)) {
            Glide.with(context).load(qrUrl)//加载二维码
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(downloadQrImage);
            downloadText.setText("下载手机版");
        }
    }

    AdapterView.OnItemClickListener channelClickListener = new ChannelClickListener(this);

    //默认选中的节目
    int selectedPos = 0;
    //日期列表
    List<Mdate> dateList = new ArrayList<>();

    AdapterView.OnItemSelectedListener channelSelectedListener = new ChannelSelectedListener(this);

    AdapterView.OnItemSelectedListener childCategorySelectedListener = new ChildCategoryListener(this);

    AdapterView.OnItemSelectedListener categorySelectedListener = new CategoryListener(this);

    OnItemViewSelectedListener dateSelectedListener = new DateSelectedListener(this);

    View headerView;

    /**
     * Returns a copy of programs with booking and removal rules applied, and records the
     * now-playing index in selectedPos. selectedPos keeps its earlier value if no programme has
     * status 0. A non-playing programme whose start time matches an appointment is set to status
     * 3, which changes the caller's object too, because both lists hold the same instances.
     */
    public List<ProgramInfo> filterPrograms(List<ProgramInfo> programs) {
        List<ProgramInfo> list = new ArrayList<ProgramInfo>();
        list.clear();
        list.addAll(programs);
        ProgramInfo programInfo = null;
        if (programs != null && programs.size() > 0)
            for (ProgramInfo progam : programs) {
                // Example without appointments, on a channel with no syurls: [A status 2, B status
                // 0, C status 1] drops A first, then finds B at index 0, giving [B, C] with
                // selectedPos 0.
                if (progam.getPlayStatus() == 0) {
                    selectedPos = list.indexOf(progam);
                    LogUtil.debug("selectedPos =" + selectedPos);
                    //记录正在播放的节目
                    programInfo = progam;
                } else {
                    // Removal only happens in the branch with no appointments. When appointments
                    // exist, nothing is removed, so indexes in programs and list stay equal, which
                    // list.set relies on.
                    if (appointments != null && appointments.size() > 0) {
                        for (AppointmentInfo appointmentInfo : appointments) {
                            int programIndex = programs.indexOf(progam);
                            if (appointmentInfo.getStartTime() == progam.getPlayStartTm()) {
                                progam.setPlayStatus(3);
                                list.set(programIndex, progam);

                            }
                        }
                    } else if (progam.getPlayStatus() == 2 && (currentChannel.getSyurls() == null || currentChannel.getSyurls().size() == 0)) {
                        // Removing an entry after the playing programme was recorded can shift it,
                        // hence the recompute. For [B status 0, D status 2], D is removed and
                        // selectedPos is recomputed as 0.
                        list.remove(progam);
                        if (programInfo != null) {
                            selectedPos = list.indexOf(programInfo);
                        }
                    }
                }
            }
        return list;
    }

    /**
     * Cancelling first keeps a single timer in the field. The second null check always passes
     * after the reset above, and the new DismissTimer is built with 10 * 1000 and 1000.
     */
    public void restartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer == null) {
            timer = (CountDownTimer) new DismissTimer(this, 10 * 1000, 1000).start();
        }
    }

    /**
     * Fills the labels above and below the selected date with the neighbours' week text, blank at
     * either end. With 10 dates, position 0 blanks the top label and reads index 1 for the bottom,
     * and position 9 blanks the bottom because 10 > 9. A week string that neither ends in 天 nor
     * starts with 周 leaves that label's earlier text in place.
     */
    public void updateDateLabels(int position) {
        if (position + 1 > dateAdapter.size() - 1) {
            dateBottomText.setText("");
        } else {
            Mdate md = (Mdate) dateAdapter.get(position + 1);
            String week = md.getWeek();
            if (week.endsWith("天"))
                dateBottomText.setText(week.replace("天", ""));
            else if (week.startsWith("周"))
                dateBottomText.setText(week.replace("周", ""));
        }

        if (position - 1 < 0) {
            dateTopText.setText("");
        } else {
            Mdate md = (Mdate) dateAdapter.get(position - 1);
            String week = md.getWeek();
            if (week.endsWith("天"))
                dateTopText.setText(week.replace("天", ""));
            else if (week.startsWith("周"))
                dateTopText.setText(week.replace("周", ""));
        }
        // Both labels are scaled to 3x on every call, whatever the position.
        dateTopText.setScaleX(3f);
        dateTopText.setScaleY(3f);
        dateBottomText.setScaleX(3f);
        dateBottomText.setScaleY(3f);
    }

    AdapterView.OnItemSelectedListener programSelectedListener = new RefreshOnSelectListener(this);
    /**
     * Starts at -1, before any programme row has been selected.
     */
    int lastSelectedIndex = -1;

    ProgramInfo currentProgram;

    AdapterView.OnItemClickListener programClickListener = new ProgramClickListener(this);


    public CountDownTimer timer;

    /**
     * Cancelling the countdown before closing stops it from calling back into a dismissed window.
     * ChannelClickListener also calls this after playing a channel or reloading.
     */
    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    /**
     * Registered on the category, child-category and programme lists, so focus moving among them
     * resets the timer. Gaining focus on either category list shows the tip panel and hides the
     * programme panel; every other change only resets the timer.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        restartTimer();//重置定时器
        if (v.getId() == R.id.lv_categoty) {
            if (hasFocus) {
                tipRightLayout.setVisibility(View.VISIBLE);
                programScaleLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.lv_child_categoty) {
            if (hasFocus) {
                tipRightLayout.setVisibility(View.VISIBLE);
                programScaleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only ACTION_DOWN of these two keys is consumed. The matching ACTION_UP and every other key
     * return false and follow normal handling. Right from the channel list swaps the right side to
     * the programme panel before focusing the date column, and left from the programme list
     * returns focus to that column.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == R.id.lv_channel && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            tipRightLayout.setVisibility(View.GONE);
            programScaleLayout.setVisibility(View.VISIBLE);
            dateLayout.requestFocus();
            dateLayout.requestFocusFromTouch();
            return true;
        } else if (v.getId() == R.id.lv_date_program && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            dateLayout.requestFocus();
            dateLayout.requestFocusFromTouch();
            return true;
        }
        return false;
    }
}
