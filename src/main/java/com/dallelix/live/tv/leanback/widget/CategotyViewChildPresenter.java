/*
 * Presenter that inflates the child category row layout and fills its single name TextView from a
 * Categoty's title.
 */
package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.data.bean.Categoty;

public class CategotyViewChildPresenter extends BaseCategotyPresenter<View> {

    public CategotyViewChildPresenter(Context context) {
        this(context, 0);
    }

    /**
     * cardThemeResId is accepted but not forwarded; only the context reaches
     * BaseCategotyPresenter.
     */
    public CategotyViewChildPresenter(Context context, int cardThemeResId) {
    	super(context);
    }

    @Override
    public void onBindViewHolder(Categoty item, View view) {
        TextView titleTV = (TextView) view.findViewById(R.id.tv_item_categoty_child_name);
        titleTV.setText(item.getTitle());
    }
    
    @Override
    protected View onCreateView() {

        View cardView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_categoty_child, null);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return cardView;
    }

}
