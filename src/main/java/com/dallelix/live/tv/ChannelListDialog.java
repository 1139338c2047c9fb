/*
 * Builds the three-column MENU popup and keeps it in step with the settings. bindGrid gives each
 * grid a MenuItemListener tagged with its column, and only the entry grid also reports focus
 * changes. showEntry fills the choice and channel grids for one entry and records it in
 * currentMenu. A click in the choice grid acts on currentMenu and then refreshes it, so the check
 * mark follows the new value. Changes go straight to Settings, PrefsUtils, ChannelManager or the
 * presenter. The constructor opens on the first entry, favourites.
 */
package com.dallelix.live.tv;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.data.Constants;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.leanback.widget.CategotyViewChildPresenter;
import com.dallelix.live.tv.leanback.widget.CategotyViewPresenter;
import com.dallelix.live.tv.leanback.widget.ChannelViewPresenter;
import com.dallelix.live.tv.leanback.widget.FocusHighlightHelper;
import com.dallelix.live.tv.player.Settings;
import com.dallelix.live.tv.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The MENU popup: three grids side by side (MVerticalGridView moves the D-pad focus between them).
 * The first lists the menu entries, the second the choices of the entry that has focus (the one in
 * force marked), the third the channels kept under that entry (favourites, custom channels; OK plays
 * one). Entries without choices act on OK. This one sits at the left; ChannelMenuDialog at the bottom.
 */
public class ChannelListDialog extends PopupWindow {
    /**
     * Keyword values of the menu entries. The grid shows entries in the order the constructor adds
     * them, not by value, so MENU_BOOTSTART (11) is the seventh row.
     */
    static final int MENU_FAVORITE = 1;
    static final int MENU_CATEGORY = 2;
    static final int MENU_PROVINCE = 3;
    static final int MENU_DECODER = 4;
    static final int MENU_PLAYER = 5;
    static final int MENU_ASPECT = 6;
    static final int MENU_CUSTOM = 7;
    static final int MENU_RESTORE = 8;
    static final int MENU_RESTART = 9;
    static final int MENU_INFO = 10;
    static final int MENU_BOOTSTART = 11;
    /** Aspect ratio names; the index is the mode kept by Settings (IjkVideoView.toggleAspectRatio). */
    static final String[] ASPECT_RATIOS = new String[]{"自适应", "填充屏幕", "原始大小", "拉伸全屏", "16:9", "4:3"};

    public Activity activity;
    public LiveView view;
    public LivePresenter presenter;
    public Settings settings;
    public ArrayObjectAdapter menuAdapter;
    public ArrayObjectAdapter optionAdapter;
    public ArrayObjectAdapter channelAdapter;
    /**
     * The entry whose choices fill the second grid; clicks in that grid act on it.
     */
    public Categoty currentMenu;

    public ChannelListDialog(Activity activity, LivePresenter presenter) {
        // The last argument makes the popup focusable, so it takes D-pad keys. It is as wide as
        // its content and as tall as the screen.
        super(LayoutInflater.from(activity).inflate(R.layout.layout_channel_list, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        // The activity must also implement LiveView, or this cast throws ClassCastException.
        this.view = (LiveView) activity;
        this.presenter = presenter;
        this.settings = new Settings(activity);
        // A transparent background drawable lets the PopupWindow handle outside touches and BACK
        // on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        menuAdapter = bindGrid(R.id.verticalgridView1, new CategotyViewPresenter(activity), 1);
        optionAdapter = bindGrid(R.id.verticalgridView2, new CategotyViewChildPresenter(activity), 2);
        channelAdapter = bindGrid(R.id.verticalgridView3, new ChannelViewPresenter(activity), 3);
        menuAdapter.add(entry(MENU_FAVORITE, "收藏"));
        menuAdapter.add(entry(MENU_CATEGORY, "分类管理"));
        menuAdapter.add(entry(MENU_PROVINCE, "省份选择"));
        menuAdapter.add(entry(MENU_DECODER, "解码方式"));
        menuAdapter.add(entry(MENU_PLAYER, "播放器"));
        menuAdapter.add(entry(MENU_ASPECT, "画面比例"));
        menuAdapter.add(entry(MENU_BOOTSTART, "开机启动"));
        menuAdapter.add(entry(MENU_CUSTOM, "自定义频道"));
        menuAdapter.add(entry(MENU_RESTORE, "恢复默认设置"));
        menuAdapter.add(entry(MENU_RESTART, "重启应用"));
        menuAdapter.add(entry(MENU_INFO, "关于"));
        // Opening on the first row shows the favourite toggle and the stored favourites at once.
        showEntry((Categoty) menuAdapter.get(0));
    }

    ArrayObjectAdapter bindGrid(int gridId, Presenter itemPresenter, int column) {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(itemPresenter);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(adapter);
        // The listener knows its column number, which onItemClick uses to tell entries, choices
        // and channels apart.
        MenuItemListener listener = new MenuItemListener(this, column);
        bridgeAdapter.setAdapterListener(listener);
        // the row that has focus grows a little (zoom index 1, small)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, 1, false);
        VerticalGridView grid = (VerticalGridView) getContentView().findViewById(gridId);
        grid.setAdapter(bridgeAdapter);
        // Only the entry grid reports focus moves, so moving through choices or channels never
        // refills the other grids.
        if (column == 1) {
            grid.setOnChildSelectedListener(listener);
        }
        return adapter;
    }

    static Categoty entry(int keyword, String title) {
        Categoty categoty = new Categoty();
        categoty.setKeyword(keyword);
        categoty.setTitle(title);
        return categoty;
    }

    static Categoty choice(int value, String title, boolean inForce) {
        // The keyword carries the value the choice stands for: choice(1, "硬解", true) gives the
        // keyword 1 and the title "硬解 √".
        return entry(value, inForce ? title + " √" : title);
    }

    /**
     * The playing channel's entry among the favourites (ctype 0), or null.
     */
    Channel favoriteOfPlaying() {
        // Matches by id, because the favourite list holds its own Channel objects rather than the
        // playing one.
        Channel playing = presenter.getCurrentChannel();
        if (playing != null) {
            for (Channel channel : ChannelManager.getInstance().getChannelsByType(0)) {
                if (playing.getId().equals(channel.getId())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Fills the choice and channel grids for the menu entry that has focus.
     */
    void showEntry(Categoty menu) {
        currentMenu = menu;
        List<Categoty> choices = new ArrayList<>();
        List<Channel> channels = new ArrayList<>();
        switch (menu.getKeyword()) {
            case MENU_FAVORITE:
                // A single toggle choice; its label depends on whether the playing channel is
                // already a favourite.
                choices.add(entry(0, favoriteOfPlaying() != null ? "取消收藏本台" : "收藏本台"));
                channels = ChannelManager.getInstance().getChannelsByType(0);
                break;
            case MENU_DECODER:
                // Keyword 1 means MediaCodec (hardware) and 0 software, as onItemClick reads it
                // back at the decoder case.
                choices.add(choice(0, "软解", !settings.getUsingMediaCodec()));
                choices.add(choice(1, "硬解", settings.getUsingMediaCodec()));
                break;
            case MENU_PLAYER:
                choices.add(choice(Settings.PV_PLAYER__AndroidMediaPlayer, "系统播放器",
                        settings.getPlayer() == Settings.PV_PLAYER__AndroidMediaPlayer));
                choices.add(choice(Settings.PV_PLAYER__IjkMediaPlayer, "IJK播放器",
                        settings.getPlayer() == Settings.PV_PLAYER__IjkMediaPlayer));
                break;
            case MENU_ASPECT:
                for (int i = 0; i < ASPECT_RATIOS.length; i++) {
                    choices.add(choice(i, ASPECT_RATIOS[i], settings.getAspectRatio() == i));
                }
                break;
            case MENU_BOOTSTART:
                // Boot start is off until stored otherwise; keyword 1 turns it on and 0 turns it
                // off.
                boolean bootStart = PrefsUtils.getInstance().getBoolean(Constants.SHARED_PREFS_KEY_BOOTSTART, false);
                choices.add(choice(1, "开", bootStart));
                choices.add(choice(0, "关", !bootStart));
                break;
            case MENU_CUSTOM:
                choices.add(entry(0, "清除自定义频道"));
                // 9000 is the ctype ChannelRequestHandler gives to channels posted from the web
                // page.
                channels = ChannelManager.getInstance().getChannelsByType(9000);
                break;
            // Action entries such as category, province, restore, restart and info have no
            // choices, so both grids empty.
            default:
                break;
        }
        fill(optionAdapter, choices);
        fill(channelAdapter, channels);
    }

    /**
     * Rows of the same count are replaced in place, so the row that has focus keeps it.
     */
    static void fill(ArrayObjectAdapter adapter, List<?> items) {
        // For example, moving from the decoder entry (2 choices) to boot start (2 choices)
        // replaces both rows in place. Moving to the aspect entry (6 choices) resets the whole
        // adapter.
        if (adapter.size() == items.size()) {
            for (int i = 0; i < items.size(); i++) {
                adapter.replace(i, items.get(i));
            }
        } else {
            adapter.setItems(items, null);
        }
    }

    /**
     * OK on an item of the given grid (1 entries, 2 choices, 3 channels).
     */
    void onItemClick(int column, Object item) {
        // Channel-grid items are Channel objects; the popup closes before the chosen channel
        // plays.
        if (column == 3) {
            dismiss();
            presenter.playChannel((Channel) item);
            return;
        }
        Categoty categoty = (Categoty) item;
        // Entries that open another screen or act at once close the popup first; all the others
        // only show their choices.
        if (column == 1) {
            switch (categoty.getKeyword()) {
                case MENU_CATEGORY:
                    dismiss();
                    view.showCategoryManager();
                    break;
                case MENU_PROVINCE:
                    dismiss();
                    view.showProvinceDialog();
                    break;
                case MENU_RESTORE:
                    dismiss();
                    settings.reset();
                    // Restoring resets Settings and also turns boot start off, since that value is
                    // kept in PrefsUtils outside Settings.
                    PrefsUtils.getInstance().put(Constants.SHARED_PREFS_KEY_BOOTSTART, false);
                    presenter.showSettingsRestored();
                    break;
                case MENU_RESTART:
                    dismiss();
                    view.restartApp();
                    break;
                case MENU_INFO:
                    dismiss();
                    view.showInfoDialog();
                    break;
                default:
                    showEntry(categoty);
                    break;
            }
            return;
        }
        // In the choice grid the chosen item's keyword is the new value, applied to the entry in
        // currentMenu.
        switch (currentMenu.getKeyword()) {
            case MENU_FAVORITE:
                Channel favorite = favoriteOfPlaying();
                // The single favourite choice toggles: it removes the stored entry, or adds the
                // playing channel if there is one.
                if (favorite != null) {
                    presenter.removeFavorite(favorite);
                } else if (presenter.getCurrentChannel() != null) {
                    presenter.addFavorite(presenter.getCurrentChannel());
                }
                break;
            case MENU_DECODER:
                // Choosing "硬解" (keyword 1) stores true, and "软解" (keyword 0) stores false.
                settings.setUsingMediaCodec(categoty.getKeyword() == 1);
                break;
            case MENU_PLAYER:
                settings.setPlayer(categoty.getKeyword());
                break;
            case MENU_ASPECT:
                settings.setAspectRatio(categoty.getKeyword());
                break;
            case MENU_BOOTSTART:
                PrefsUtils.getInstance().put(Constants.SHARED_PREFS_KEY_BOOTSTART, categoty.getKeyword() == 1);
                break;
            case MENU_CUSTOM:
                ChannelManager.getInstance().clearCustomChannels();
                break;
            default:
                break;
        }
        // The refresh moves the check mark, updates the favourite label and the channel list.
        // Because the choice count is unchanged, the rows are replaced in place and the focus
        // stays put.
        showEntry(currentMenu);
    }
}
