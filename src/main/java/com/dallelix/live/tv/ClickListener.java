package com.dallelix.live.tv;

import android.text.TextUtils;
import android.view.View;

import com.dallelix.live.tv.utils.ActionLauncher;

/**
 * The entries of GoodsPlayerActivity's side menu: play (hide the showcase picture and go on playing),
 * showcase (pause on the goods' picture), pick (open the goods' page) and back (leave).
 */
class ClickListener implements View.OnClickListener {
    private final GoodsPlayerActivity activity;

    ClickListener(GoodsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.menuDialog != null) {
            activity.menuDialog.dismiss();
        }
        int id = v.getId();
        if (id == R.id.playGoods) {
            activity.coverImage.setVisibility(View.GONE);
            activity.videoView.start();
        } else if (id == R.id.showCase) {
            activity.videoView.pause();
            if (activity.hasCover) {
                activity.coverImage.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.pickGoods) {
            if (activity.goods != null && !TextUtils.isEmpty(activity.goods.getLinkUrl())) {
                ActionLauncher.openUrl(activity, activity.goods.getLinkUrl(), "商品");
            }
        } else if (id == R.id.backGoods) {
            activity.finish();
        }
    }
}
