package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.View;

import com.dallelix.live.tv.data.bean.Categoty;

/** Leanback presenter for category grids: binds a Categoty to the item view. */
public abstract class BaseCategotyPresenter<T extends View> extends BaseItemPresenter<Categoty, T> {

    public BaseCategotyPresenter(Context context) {
        super(context);
    }
}
