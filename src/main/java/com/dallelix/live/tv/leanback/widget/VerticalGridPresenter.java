package com.dallelix.live.tv.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

/**
 * androidx's grid presenter with the grid taken from the app's own layout: the layout is inflated
 * and the view with gridId inside it becomes the holder's grid.
 */
public class VerticalGridPresenter extends androidx.leanback.widget.VerticalGridPresenter {
    private final int layoutId;
    private final int gridId;

    public VerticalGridPresenter(int layoutId, int gridId) {
        this.layoutId = layoutId;
        this.gridId = gridId;
    }

    @Override
    protected ViewHolder createGridViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder((VerticalGridView) root.findViewById(gridId));
    }
}
