/*
 * Shows one programme per row from the inherited list. Each getView reuses or inflates the row,
 * looks up its three views, and sets the time, the title and the status icon picked from
 * STATUS_ICONS by playStatus.
 */
package com.dallelix.live.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.data.bean.ProgramInfo;

/**
 * Programme rows of one day: start time, title and a status icon (on now, to come, catch-up,
 * booked, by ProgramInfo's playStatus 0 to 3).
 */
public class DateProgramAdapter extends ItemListAdapter<ProgramInfo> {
    /**
     * Indexed by playStatus, so this order must stay: 0 on now, 1 to come, 2 catch-up, 3 booked.
     * getPlayStatus must return a value from 0 to 3.
     */
    static final int[] STATUS_ICONS = {R.drawable.ic_live_playing, R.drawable.ic_live_yuyue,
            R.drawable.ic_live_huikan, R.drawable.ic_live_yiyuyue};

    public DateProgramAdapter(Context context) {
        super(context);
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
