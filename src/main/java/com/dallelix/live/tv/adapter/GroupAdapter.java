package com.dallelix.live.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallelix.live.tv.domain.VideoType;

import java.util.ArrayList;

/**
 * The group list of the old main screen: one row per group name; the selected group is
 * highlighted.
 */
public class GroupAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<VideoType> groups;
    private int selected = -1;

    public GroupAdapter(Context context, ArrayList<VideoType> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : RowViews.row(context);
        view.setText(groups.get(position).getTypeName());
        view.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        return view;
    }
}
