package com.dallelix.live.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.data.bean.ProgramInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Programme rows of one day: start time, title and a status icon (on now, to come, catch-up,
 * booked, by ProgramInfo's playStatus 0 to 3).
 */
public class DateProgramAdapter extends BaseAdapter {
    static final int[] STATUS_ICONS = {R.drawable.ic_live_playing, R.drawable.ic_live_yuyue,
            R.drawable.ic_live_huikan, R.drawable.ic_live_yiyuyue};
    final Context context;
    final List<ProgramInfo> list = new ArrayList<>();

    public DateProgramAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ProgramInfo> programs) {
        list.clear();
        list.addAll(programs);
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
    public ProgramInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_date_program, parent, false);
        ProgramInfo program = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_item_date_program_time)).setText(program.getShowTime());
        ((TextView) convertView.findViewById(R.id.tv_item_date_program_title)).setText(program.getPlayTitle());
        ((ImageView) convertView.findViewById(R.id.iv_item_date_program_status))
                .setImageResource(STATUS_ICONS[program.getPlayStatus()]);
        return convertView;
    }
}
