package com.dallelix.live.tv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.data.bean.ConfigInfo;
import com.dallelix.live.tv.utils.AppUtils;

/**
 * Full-screen "about" page opened from the menu: app name and version, the channel that was playing
 * and the website and QQ from the config. LiveActivity stops playback before showing it; closing it
 * plays the live channel again.
 */
public class InfoDialog extends Dialog {
    public LivePresenter presenter;

    public InfoDialog(Context context, int themeResId, LivePresenter presenter) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info);
        StringBuilder info = new StringBuilder();
        info.append(getContext().getString(R.string.app_name)).append("  版本 ")
                .append(AppUtils.getVersionName(getContext()));
        Channel channel = presenter.getCurrentChannel();
        if (channel != null) {
            info.append("\n当前频道：").append(channel.getNum()).append(" ").append(channel.getTitle());
        }
        ConfigInfo config = presenter.getConfig();
        if (config != null) {
            info.append("\n官网：").append(config.getWebsite()).append("\nQQ：").append(config.getQq());
        }
        ((TextView) findViewById(R.id.tv_info)).setText(info);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        presenter.replayLive();
    }
}
