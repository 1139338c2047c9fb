package com.dallelix.live.tv;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.dallelix.live.tv.data.bean.Categoty;

/**
 * Hands OK on an item of one of ChannelListDialog's grids to the dialog; in the entry grid, the
 * entry that becomes selected also shows its choices.
 */
class MenuItemListener extends ItemBridgeAdapter.AdapterListener implements View.OnClickListener, OnChildSelectedListener {
    final ChannelListDialog owner;
    final int column;

    MenuItemListener(ChannelListDialog owner, int column) {
        this.owner = owner;
        this.column = column;
    }

    @Override
    public void onCreate(ItemBridgeAdapter.ViewHolder holder) {
        // the presenters inflate without a parent: rows take the grid's width
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RecyclerView grid = (RecyclerView) v.getParent();
        owner.onItemClick(column, ((ItemBridgeAdapter.ViewHolder) grid.getChildViewHolder(v)).getItem());
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        if (position >= 0) {
            owner.showEntry((Categoty) owner.menuAdapter.get(position));
        }
    }
}
