package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.View;

import com.dallelix.live.tv.data.bean.Channel;

/** Leanback presenter for channel grids: binds a Channel to the item view. */
public abstract class BaseChannelPresenter<T extends View> extends BaseItemPresenter<Channel, T> {

    public BaseChannelPresenter(Context context) {
        super(context);
    }
}
