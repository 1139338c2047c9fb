/*
 * Relays download events to a LoadingImgView: status 0 while loading, progress posted to the
 * view's thread, then status -1 on completion and opening the file once it exists and passes
 * Md5Utils.verify against the given hash.
 */
package com.dallelix.live.tv.widget;

import com.dallelix.live.tv.channel.DownloadListener;
import com.dallelix.live.tv.utils.Md5Utils;

import java.io.File;

class ApkDownloadCallback implements DownloadListener {
	final LoadingImgView view;
	final File file;
	final String path;
	final String md5;
	ApkDownloadCallback(LoadingImgView loadingImgView,File file,String path,String md5){
		view = loadingImgView;
		this.file = file;
		this.path = path;
		this.md5 = md5;
	}

	@Override
	public void onStart() {
		view.loadStatus = 0;
	}
	@Override
	public void onProgress(int progress) {
		view.loadStatus = 0;
		// Each update gets its own runnable, so every progress value reaches the view's message
		// queue unchanged.
		view.post(new ProgressRunnable(this,progress));
	}

	@Override
	public void onFailure() {
		view.finish();
		view.loadStatus = -1;
		// The file is opened only if it exists and Md5Utils.verify(path, md5) returns true.
		// Otherwise nothing follows.
		if (file.exists() && Md5Utils.verify(path, md5)) {
			view.post(new OpenFileRunnable(this));
		}
	}
	
	@Override
	public void onSuccess() {
		view.finish();
		view.loadStatus = -1;

		if (file.exists() && Md5Utils.verify(path, md5)) {
			view.post(new OpenFileRunnable(this));
		}
	}
	
}
