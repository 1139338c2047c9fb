/*
 * Sets the EPG text view, reached through the binder's view holder, to the current programme
 * title; it runs through post on the view's thread.
 */
package com.dallelix.live.tv.widget;

import com.dallelix.live.tv.data.bean.ChannelEpgInfo;

class EpgTextRunnable implements Runnable{
	final ChannelEpgBinder binder;
	final ChannelEpgInfo info;
	EpgTextRunnable(ChannelEpgBinder binder,ChannelEpgInfo info){
		this.binder = binder;
		this.info = info;
	}
	@Override
	public void run() {
		binder.viewHolder.epgTextView.setText(info.getCurPlay());
	}
	
}
