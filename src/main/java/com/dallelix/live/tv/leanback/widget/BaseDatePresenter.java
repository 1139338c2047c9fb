package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.dallelix.live.tv.data.bean.Mdate;

/**
 * Leanback presenter for the guide's date column: the subclass makes the item view and binds an
 * Mdate to it.
 */
public abstract class BaseDatePresenter<T extends View> extends Presenter {
    private final Context context;

    public BaseDatePresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract T onCreateView();

    public abstract void onBindViewHolder(Mdate item, T view);

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(onCreateView());
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        onBindViewHolder((Mdate) item, (T) viewHolder.view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
