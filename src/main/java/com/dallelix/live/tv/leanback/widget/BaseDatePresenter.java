package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.View;

import com.dallelix.live.tv.data.bean.Mdate;

/** Leanback presenter for the guide's date column: binds a Mdate to the item view. */
public abstract class BaseDatePresenter<T extends View> extends BaseItemPresenter<Mdate, T> {

    public BaseDatePresenter(Context context) {
        super(context);
    }
}
