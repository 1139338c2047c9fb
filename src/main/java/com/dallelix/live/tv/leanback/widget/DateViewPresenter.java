/*
 * Presenter for date rows in the program list: it inflates the date layout, shows the Mdate's week
 * text and points left-focus navigation at the channel list.
 */
package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.data.bean.Mdate;

public class DateViewPresenter extends BaseDatePresenter<View> {

    public DateViewPresenter(Context context) {
        this(context, 0);
    }

    public DateViewPresenter(Context context, int cardThemeResId) {
    	super(context);
    }

    @Override
    public void onBindViewHolder(Mdate date, View view) {
    	view.setNextFocusLeftId(R.id.lv_channel);

    	TextView weekText = (TextView) view.findViewById(R.id.tv_program_week);
    	
    	weekText.setText(date.getWeek());

    }
    
    @Override
    protected View onCreateView() {

        View cardView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_date, null);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return cardView;
    }

}
