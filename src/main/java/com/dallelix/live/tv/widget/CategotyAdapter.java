/*
 * Adapts Categoty titles into rows of a given layout. The public constructor fills the inherited
 * list once from the given categories, and the package constructor lets ChildCategotyAdapter reuse
 * getView with its own layout and title ids.
 */
package com.dallelix.live.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.data.bean.Categoty;

import java.util.List;

/**
 * Category titles for the guide's category column.
 */
public class CategotyAdapter extends ItemListAdapter<Categoty> {
    final int layoutId;
    final int titleId;

    public CategotyAdapter(Context context, List<Categoty> categoties) {
        this(context, R.layout.layout_item_categoty, R.id.tv_item_categoty_name);
        // A null list leaves the adapter empty until setList is called.
        if (categoties != null)
            list.addAll(categoties);
    }

    CategotyAdapter(Context context, int layoutId, int titleId) {
        super(context);
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, because a recycled row already holds the layout;
        // the title view is looked up again on each call.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ((TextView) convertView.findViewById(titleId)).setText(getItem(position).getTitle());
        return convertView;
    }
}
