package com.dallelix.live.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallelix.live.tv.domain.SourceUrl;

import java.util.ArrayList;

/**
 * The source list of the current channel: "源 n" with HD marked; a carousel's items are not
 * numbered.
 */
public class ProgramAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<SourceUrl> programs;
    private final boolean carousel;

    public ProgramAdapter(Context context, ArrayList<SourceUrl> programs, boolean carousel) {
        this.context = context;
        this.programs = programs;
        this.carousel = carousel;
    }

    @Override
    public int getCount() {
        return programs == null ? 0 : programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : RowViews.row(context);
        if (carousel) {
            view.setText("轮播");
        } else {
            view.setText("源 " + (position + 1) + (programs.get(position).getType() == 1 ? " HD" : ""));
        }
        view.setTextColor(Color.WHITE);
        return view;
    }
}
