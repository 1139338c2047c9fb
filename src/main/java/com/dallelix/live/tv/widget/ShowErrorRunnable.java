package com.dallelix.live.tv.widget;

import com.dallelix.live.tv.utils.AppUtils;

class ShowErrorRunnable implements Runnable {
	final ApkDownloadCallback callback;
	ShowErrorRunnable(ApkDownloadCallback callback){
		this.callback = callback;
	}
	@Override
	public void run() {
		// Same action as OpenFileRunnable, posted from onSuccess after the same checks.
		AppUtils.openFile(callback.view.getContext(), callback.path);
	}
	
}
