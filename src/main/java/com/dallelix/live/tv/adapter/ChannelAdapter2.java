package com.dallelix.live.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallelix.live.tv.domain.VideoEntity;

import java.util.ArrayList;

/**
 * The channel list of the old main screen: "number name" per row; the playing channel is
 * highlighted.
 */
public class ChannelAdapter2 extends BaseAdapter {

    private final Context context;
    private final ArrayList<VideoEntity> channels;
    private int selected = -1;

    public ChannelAdapter2(Context context, ArrayList<VideoEntity> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : RowViews.row(context);
        VideoEntity channel = channels.get(position);
        view.setText(channel.getVideoNo() == null ? channel.getVideoName() : channel.getVideoNo() + "  " + channel.getVideoName());
        view.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        return view;
    }
}
