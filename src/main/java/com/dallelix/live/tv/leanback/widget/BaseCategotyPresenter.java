package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.dallelix.live.tv.data.bean.Categoty;

/**
 * Leanback presenter for category grids: the subclass makes the item view and binds a
 * Categoty to it.
 */
public abstract class BaseCategotyPresenter<T extends View> extends Presenter {
    private final Context context;

    public BaseCategotyPresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract T onCreateView();

    public abstract void onBindViewHolder(Categoty item, T view);

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(onCreateView());
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        onBindViewHolder((Categoty) item, (T) viewHolder.view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
