package com.dallelix.live.tv.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list that the guide's column adapters show. setList copies the given list, because the
 * callers clear theirs right after.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    final Context context;
    final List<T> list = new ArrayList<>();

    ItemListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
