/*
 * Finds the number, name and programme views once per inflated channel row; ChannelAdapter keeps
 * it as the row's tag and reuses it for recycled rows.
 */
package com.dallelix.live.tv.widget;

import android.view.View;
import android.widget.TextView;

import com.dallelix.live.tv.R;

/**
 * The text views of one channel row.
 */
class ChannelViewHolder {
    final TextView numTextView;
    final TextView nameTextView;
    final TextView epgTextView;

    ChannelViewHolder(View view) {
        numTextView = (TextView) view.findViewById(R.id.tv_item_channel_num);
        nameTextView = (TextView) view.findViewById(R.id.tv_item_channel_name);
        epgTextView = (TextView) view.findViewById(R.id.tv_item_channel_program);
    }
}
