/*
 * Singleton front end that turns download requests into Intents for DownloadService, which it
 * starts once when the instance is built. resume, pause, cancel and stopAll share one throttle, so
 * any of them made within the configured interval of the last accepted call is silently dropped.
 * Lookups and observer registration go straight to TaskManager and DownloadStore. The delete
 * methods remove the task, then optionally the file located through
 * DownloadConfig.getDownloadFile.
 */
package com.ant.downloader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ant.downloader.task.TaskManager;
import com.ant.downloader.task.TaskObserver;
import com.ant.downloader.core.DownloadService;
import com.ant.downloader.database.DownloadStore;
import com.ant.downloader.entities.DownloadEntry;

import java.io.File;
import java.util.List;

public class DownloadController
{
	private static DownloadController instance;

	/**
	 * The context from the first getInstance call is kept for the singleton's lifetime; contexts
	 * passed later are ignored.
	 */
	private final Context context;

	private long lastActionTime = 0;


	private DownloadController(Context context) {
		this.context = context;
		Intent intent = new Intent(this.context, DownloadService.class);
		this.context.startService(intent);
	}


	/**
	 * 获取单例，首次创建时启动下载服务
	 */
	public static synchronized DownloadController getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadController(context);
		}
		return instance;
	}


	//防抖。如果在冷却期间别调用,那么就不起作用
	private boolean isThrottleElapsed() {
		long now = System.currentTimeMillis();
		// Example with the 1000 ms interval: after a call accepted at t, a call at t+500 or at
		// exactly t+1000 returns false and leaves lastActionTime unchanged, while one at t+1001
		// passes. Only accepted calls move lastActionTime.
		if (now - lastActionTime > DownloadConfig.getInstance().getIntervalMillis()) {
			lastActionTime = now;
			return true;
		}
		return false;
	}



	/**
	 * 根据下载任务id,获取下载任务实体
	 */
	public DownloadEntry getEntry(String id){
       return TaskManager.getInstance(context).getEntry(id);
	}

	/**
	 *
	 * 获取所有的下载任务列表
	 */
	public List<DownloadEntry> getAllEntries(){
		// May return null, since DownloadStore.findAll does so when its query fails.
		return DownloadStore.getInstance(context).findAll();
	}

	/**
	 * 注册事件监听
	 */
	public void addObserver(TaskObserver observer) {
		TaskManager.getInstance(context).addObserver(observer);
	}


	/**
	 * 开始或恢复下载
	 *
	 */
	public void resume(DownloadEntry entry) {
		if (isThrottleElapsed()) {
			Intent intent = new Intent(context, DownloadService.class);
			// DownloadService reads these extras: action 1 goes with the entry here, 2 in pause, 3
			// in cancel, and 5 with no entry in stopAll.
			intent.putExtra("key_download_entry", entry);
			intent.putExtra("key_download_action", 1);
			context.startService(intent);
		}
	}

	/**
	 * 删除任务
	 *
	 */
	public void deleteEntry(boolean deleteFile,String id) {
		TaskManager.getInstance(context).delete(id);
		// The task is deleted even when deleteFile is false. If no stored record matches,
		// getDownloadFile creates an empty file at the derived path, which exists() then finds and
		// this method deletes.
		if(deleteFile){
			if (!TextUtils.isEmpty(id)){
				File file = DownloadConfig.getInstance().getDownloadFile(id,context);
				if(file.exists()){
					file.delete();
				}

			}
		}
	}

	/**
	 * 删除任务 和文件
	 *
	 */
	public void deleteEntryAndFile(boolean deleteFile,String id,String url) {
		// Same flow as deleteEntry, except the file is located by url instead of by id.
		TaskManager.getInstance(context).delete(id);
		if(deleteFile){
			if (!TextUtils.isEmpty(url)){
				File file = DownloadConfig.getInstance().getDownloadFile(url,context);
				if(file.exists()){
					file.delete();
				}

			}
		}
	}

	/**
	 * 全部停止
	 */
	public void stopAll() {
		if (isThrottleElapsed()) {
			Intent intent = new Intent(context, DownloadService.class);
			intent.putExtra("key_download_action", 5);
			context.startService(intent);
		}
	}


	/**
	 * 暂停下载
	 */
	public void pause(DownloadEntry entry) {
		if (isThrottleElapsed()) {
			Intent intent = new Intent(context, DownloadService.class);
			intent.putExtra("key_download_entry", entry);
			intent.putExtra("key_download_action", 2);
			context.startService(intent);
		}
	}

	/**
	 * 取消下载
	 */
	public void cancel(DownloadEntry entry) {
		if (isThrottleElapsed()) {
			Intent intent = new Intent(context, DownloadService.class);
			intent.putExtra("key_download_entry", entry);
			intent.putExtra("key_download_action", 3);
			context.startService(intent);
		}
	}




}
