/*
 * Shows each category of a list the caller owns as a title and a state label. The adapter keeps
 * the caller's list itself, not a copy, so a change to a category's closed flag shows once the
 * list view redraws, for example after notifyDataSetChanged.
 */
package com.dallelix.live.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.data.bean.Categoty;

import java.util.List;

/**
 * Rows of the category manager: the category title and whether it is shown or hidden.
 */
public class CategotyManagerAdapter extends BaseAdapter {
    public Context context;
    public List<Categoty> categories;

    public CategotyManagerAdapter(Context context, List<Categoty> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for a
        // position.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Categoty getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_categoty_manager, parent, false);
        }
        Categoty categoty = getItem(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_categotymanager_name);
        TextView stateText = (TextView) convertView.findViewById(R.id.tv_item_categotymanager_state);
        nameText.setText(categoty.getTitle());
        // The label is picked from isClosed: true gives the hidden text, false the shown text.
        stateText.setText(categoty.isClosed() ? "已隐藏" : "显示");
        return convertView;
    }
}
