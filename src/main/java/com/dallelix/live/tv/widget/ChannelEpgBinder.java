/*
 * Takes a channel's EPG info and, when it names a current programme, posts that title to the row's
 * EPG text view.
 */
package com.dallelix.live.tv.widget;

import android.text.TextUtils;

import com.dallelix.live.tv.EpgInfoListener;
import com.dallelix.live.tv.data.bean.ChannelEpgInfo;

class ChannelEpgBinder implements EpgInfoListener {
	final ChannelAdapter adapter;
	final ChannelViewHolder viewHolder;
	ChannelEpgBinder(ChannelAdapter adapter,ChannelViewHolder viewHolder){
		this.adapter = adapter;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onEpgLoaded(final ChannelEpgInfo channelEpgInfo) {
		// isEmpty is also true for null, so a missing title leaves the text as it was.
		if (!TextUtils
				.isEmpty(channelEpgInfo.getCurPlay())) {
			 viewHolder.epgTextView.post(new EpgTextRunnable(this,channelEpgInfo));
		}
	}

}
