/*
 * Presenter that inflates the top-level category row layout and shows a Categoty's title in its
 * name TextView.
 */
package com.dallelix.live.tv.leanback.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.data.bean.Categoty;

public class CategotyViewPresenter extends BaseCategotyPresenter<View> {

    public CategotyViewPresenter(Context context) {
        this(context, 0);
    }

    /**
     * cardThemeResId is accepted but not forwarded; only the context reaches
     * BaseCategotyPresenter.
     */
    public CategotyViewPresenter(Context context, int cardThemeResId) {
    	super(context);

    }

    @Override
    public void onBindViewHolder(Categoty item, View view) {
        TextView titleTV = (TextView) view.findViewById(R.id.tv_item_categoty_name);
        titleTV.setText(item.getTitle());
    }

    @Override
    protected View onCreateView() {

        View cardView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_categoty, null);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return cardView;
    }

}
