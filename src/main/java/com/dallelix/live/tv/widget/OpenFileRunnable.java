package com.dallelix.live.tv.widget;

import com.dallelix.live.tv.utils.AppUtils;

class OpenFileRunnable implements Runnable{
	final ApkDownloadCallback callback;
	OpenFileRunnable(ApkDownloadCallback callback){
		this.callback = callback;
	}
	@Override
	public void run() {
		// Opens by path on the UI thread after the existence and verify checks.
		AppUtils.openFile(callback.view.getContext(), callback.path);		
	}
	
}
