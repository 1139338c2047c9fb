package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

/**
 * Leanback presenter for the app's grids: the subclass makes the item view and binds an item
 * of type I to it.
 */
public abstract class BaseItemPresenter<I, T extends View> extends Presenter {
    private final Context context;

    public BaseItemPresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract T onCreateView();

    public abstract void onBindViewHolder(I item, T view);

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(onCreateView());
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        onBindViewHolder((I) item, (T) viewHolder.view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
