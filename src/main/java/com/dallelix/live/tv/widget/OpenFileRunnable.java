package com.dallelix.live.tv.widget;

import com.dallelix.live.tv.utils.AppUtils;

class OpenFileRunnable implements Runnable{
	final ImageLoadCallback callback;
	OpenFileRunnable(ImageLoadCallback callback){
		this.callback = callback;
	}
	@Override
	public void run() {
		// Opens by name on the UI thread after the existence and verify checks.
		AppUtils.openFile(callback.view.getContext(), callback.name);		
	}
	
}
