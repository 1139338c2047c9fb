package com.dallelix.live.tv.adapter;

import android.content.Context;

import com.dallelix.live.tv.domain.VideoType;

import java.util.ArrayList;

/**
 * The group list of the old main screen: one row per group name; the selected group is
 * highlighted.
 */
public class GroupAdapter extends RowAdapter<VideoType> {

    public GroupAdapter(Context context, ArrayList<VideoType> groups) {
        super(context, groups);
    }

    @Override
    String text(VideoType group, int position) {
        return group.getTypeName();
    }
}
