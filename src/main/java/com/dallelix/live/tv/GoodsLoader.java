package com.dallelix.live.tv;

import com.dallelix.live.tv.db.ItemDBManager;
import com.dallelix.live.tv.domain.Item;
import com.dallelix.live.tv.utils.ExceptionUtil;

import java.util.List;

/**
 * Looks up the goods of GoodsPlayerActivity's goodsId (the item's seatInfoId in the channel server's
 * items, as UpdateItemInfo stored them) off the main thread, and tells PlayerHandler the outcome.
 */
class GoodsLoader implements Runnable {
    private final GoodsPlayerActivity activity;

    GoodsLoader(GoodsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Item found = null;
        try {
            List<Item> items = new ItemDBManager(activity).queryItemList("items", null, "seatInfoId=?",
                    new String[]{activity.goodsId}, null, null, null);
            if (!items.isEmpty()) {
                found = items.get(0);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        activity.goods = found;
        activity.handler.sendEmptyMessage(found != null ? PlayerHandler.MSG_GOODS_LOADED : PlayerHandler.MSG_GOODS_FAILED);
    }
}
