/*
 * Applies one download progress value on the view's thread, marking it unfinished first and
 * finishing it when progress reaches 100.
 */
package com.dallelix.live.tv.widget;

class ProgressRunnable implements Runnable{
	final ApkDownloadCallback callback;
	final int progress;
	ProgressRunnable(ApkDownloadCallback callback,int progress){
		this.callback = callback;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.view.isfinished = false;
		callback.view.setPer(progress);
		if (progress == 100) {
			callback.view.finish();
		}		
	}
	
}
