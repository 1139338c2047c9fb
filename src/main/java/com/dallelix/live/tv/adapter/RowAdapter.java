/*
 * Base of the old main screen's lists: a subclass supplies each row's text, and this adapter binds
 * it into plain single-line TextView rows over the caller's own list. It colours the selected
 * position yellow and all others white.
 */
package com.dallelix.live.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of the old main screen over the caller's list: one single-line row per item, the selected
 * one highlighted.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    /**
     * -1 matches no position, so nothing is highlighted until setSelected is called.
     */
    private int selected = -1;

    RowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** The row's text for item at position. */
    abstract String text(T item, int position);

    public void setSelected(int position) {
        selected = position;
        // Rebinds all rows so the old highlight turns white and the new one yellow.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : row(context);
        view.setText(text(items.get(position), position));
        // The colour is set on every bind because a reused row may still carry an earlier row's
        // highlight.
        view.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        return view;
    }

    static TextView row(Context context) {
        TextView view = new TextView(context);
        // This is 12 dp in pixels: at density 2.0 it gives 24 px at the sides and 12 px at the top
        // and bottom.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setTextSize(20);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
