/*
 * Fills each channel row through a ChannelViewHolder kept as the row's tag. It then hands the
 * holder to ChannelManager.loadChannelEpg with a ChannelEpgBinder, so the programme text is set
 * when that channel's EPG arrives.
 */
package com.dallelix.live.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.data.bean.Channel;

/**
 * Channel rows (number, name, programme on now) for the guide's channel column. The programme
 * text is fetched per row through ChannelEpgBinder.
 */
public class ChannelAdapter extends ItemListAdapter<Channel> {

    public ChannelAdapter(Context context) {
        super(context);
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
        // The number is concatenated into a String because setText(int) would treat it as a string
        // resource id.
        holder.numTextView.setText("" + channel.getNum());
        holder.nameTextView.setText(channel.getTitle());
        // Reset before the load, so a recycled row doesn't keep showing the programme of the
        // channel it showed before.
        holder.epgTextView.setText("精彩节目");
        ChannelManager.getInstance().loadChannelEpg(channel, new ChannelEpgBinder(this, holder));
        return convertView;
    }
}
