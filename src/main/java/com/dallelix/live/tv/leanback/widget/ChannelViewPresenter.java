/*
 * Presenter for channel rows: it inflates the channel layout, fills name and number from a
 * Channel, sets fixed program text, then asks ChannelManager to load that channel's program guide
 * with a ProgramLoadCallback tied to the row.
 */
package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.channel.ChannelManager;
import com.dallelix.live.tv.data.bean.Channel;

public class ChannelViewPresenter extends BaseChannelPresenter<View> {

    public ChannelViewPresenter(Context context) {
        this(context, 0);
    }

    public ChannelViewPresenter(Context context, int cardThemeResId) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Channel item, View view) {
        TextView channelTV = (TextView) view.findViewById(R.id.tv_item_channel_name);
        TextView numTV = (TextView) view.findViewById(R.id.tv_item_channel_num);
        final TextView programTV = (TextView) view.findViewById(R.id.tv_item_channel_program);
        channelTV.setText(item.getTitle());
        // Concatenating with an empty string turns num into text; an unset num shows as -1.
        numTV.setText("" + item.getNum());
        programTV.setText("精彩节目");
        // A new ProgramLoadCallback is built per bind with the program TextView and the whole row
        // view.
        ChannelManager.getInstance().loadChannelEpg(item, new ProgramLoadCallback(this, programTV, view));
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_channel, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return view;
    }

}
