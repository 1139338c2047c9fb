package com.dallelix.live.tv.widget;

import android.content.Context;

import com.dallelix.live.tv.R;

/**
 * Child category titles for the guide's second column.
 */
public class ChildCategotyAdapter extends CategotyAdapter {
    public ChildCategotyAdapter(Context context) {
        super(context, R.layout.layout_item_categoty_child, R.id.tv_item_categoty_child_name);
    }
}
