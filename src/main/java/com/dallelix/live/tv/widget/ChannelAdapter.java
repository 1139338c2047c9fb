package com.dallelix.live.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.data.bean.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel rows (number, name, programme on now) for the guide's channel column. The programme
 * text is fetched per row through ChannelEpgBinder.
 */
public class ChannelAdapter extends BaseAdapter {
    final Context context;
    final List<Channel> list = new ArrayList<>();

    public ChannelAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Channel> channels) {
        list.clear();
        list.addAll(channels);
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
    public Channel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_channel, parent, false);
            holder = new ChannelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        Channel channel = getItem(position);
        holder.numTextView.setText("" + channel.getNum());
        holder.nameTextView.setText(channel.getTitle());
        holder.epgTextView.setText("精彩节目");
        ChannelManager.getInstance().loadChannelEpg(channel, new ChannelEpgBinder(this, holder));
        return convertView;
    }
}
