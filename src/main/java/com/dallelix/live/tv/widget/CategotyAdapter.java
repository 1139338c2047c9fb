package com.dallelix.live.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.data.bean.Categoty;

import java.util.ArrayList;
import java.util.List;

/**
 * Category titles for the guide's category column. setList copies the given list, because the
 * callers clear theirs right after.
 */
public class CategotyAdapter extends BaseAdapter {
    final Context context;
    final List<Categoty> list = new ArrayList<>();
    final int layoutId;
    final int titleId;

    public CategotyAdapter(Context context, List<Categoty> categoties) {
        this(context, R.layout.layout_item_categoty, R.id.tv_item_categoty_name);
        if (categoties != null)
            list.addAll(categoties);
    }

    CategotyAdapter(Context context, int layoutId, int titleId) {
        this.context = context;
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    public void setList(List<Categoty> categoties) {
        list.clear();
        list.addAll(categoties);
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
    public Categoty getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ((TextView) convertView.findViewById(titleId)).setText(getItem(position).getTitle());
        return convertView;
    }
}
