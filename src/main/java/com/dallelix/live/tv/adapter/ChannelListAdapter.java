package com.dallelix.live.tv.adapter;

import android.content.Context;

import com.dallelix.live.tv.domain.VideoEntity;

import java.util.ArrayList;

/**
 * The channel list of the old main screen: "number name" per row; the playing channel is
 * highlighted.
 */
public class ChannelListAdapter extends RowAdapter<VideoEntity> {

    public ChannelListAdapter(Context context, ArrayList<VideoEntity> channels) {
        super(context, channels);
    }

    @Override
    String text(VideoEntity channel, int position) {
        return channel.getVideoNo() == null ? channel.getVideoName() : channel.getVideoNo() + "  " + channel.getVideoName();
    }
}
