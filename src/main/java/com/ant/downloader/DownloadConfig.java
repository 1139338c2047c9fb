/*
 * Holds download settings in a lazily created singleton and decides where a url's download file
 * lives. getDownloadFile reuses the path stored for that url in DownloadStore. Otherwise it picks
 * a directory on external storage when that is mounted, writable per StorageChecker and has over
 * 200 MB free, or the app cache dir if not. It then creates the directory and an empty file if
 * missing and runs chmod on both through setFilePermission, while getAvailableSpaceMb supplies the
 * free-space check.
 */
package com.ant.downloader;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ant.downloader.database.DownloadStore;
import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.util.UrlHasher;

import java.io.File;
import java.io.IOException;

/**
 *
 * @description 下载的配置类
 */
public class DownloadConfig
{
	/**
	 * Used in place of a null context in getDownloadFile; if it is also null, the cache-dir branch
	 * throws NullPointerException.
	 */
	public static Context appContext;

	private static DownloadConfig instance;

	/**
	 * Last directory chosen by getDownloadFile, shared by all callers and overwritten on every
	 * call that finds no stored path.
	 */
	private static String currentDir ="";
	/* -------------- 配置参数 -------------- */
	private String downloadDir = "/kuaisou_download"; //下载目录

	private int maxTasks = 1; //最大并发数

	private int threadCount = 1; //每个任务的线程数

	private int intervalMillis = 1000; //冷却时间

	private boolean enabled = true; //是否启用下载

	private int retryCount = 3;





	private DownloadConfig() {
	}

	public static DownloadConfig getInstance() {
		if (instance == null) {
			instance = new DownloadConfig();
		}
		return instance;
	}


	/**
	 * 根据url获取下载文件。
	 * 1.如果url已有下载记录，则返回记录中的文件
	 * 2.否则保存位置为 指定的下载目录（sdcard，可写且剩余空间大于200MB）未可用则使用缓存目录（cache）
	 *
	 * @param context  为空时，使用DownloaderConfig中的appContext
	 */
	public File getDownloadFile(String url, Context context) {
		if(context==null){
			context = DownloadConfig.appContext;
		}
		File file;

		// peekInstance returns null until DownloadStore.getInstance has run, so that call must
		// happen first or this line throws NullPointerException.
		DownloadEntry downloadEntry = DownloadStore.peekInstance().findByUrl(url);
		if(downloadEntry!=null && !TextUtils.isEmpty(downloadEntry.filePath)){
			file=new File(downloadEntry.filePath);
		}else{
			final boolean isMounted = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			final boolean isWritable = StorageChecker.isSdCardWritable();
			if(isMounted){
					if(isWritable && getAvailableSpaceMb()>200){
						currentDir = Environment.getExternalStorageDirectory()
								.toString()
								.trim()+this.getDownloadDir()+"/";
					}else{
						currentDir = context.getCacheDir().toString()+"/";
					}
			}else{
				currentDir = context.getCacheDir().toString()+"/";
			}

			File downloadDir = new File(currentDir);
			if(!downloadDir.exists()){
				downloadDir.mkdirs();
			}
			setFilePermission(downloadDir.getPath());

			// The file name is derived from the url by UrlHasher; the empty file is created so it
			// exists before any data is written, and creation failures are only printed while the
			// File is still returned.
			String fileName = UrlHasher.hash(url).toString();
			file = new File(currentDir,fileName);

			try {
				if (!file.exists()) {
					file.createNewFile();

				}
				setFilePermission(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return file;
	}

	/**
	 * This runs chmod as a separate process and waits for it, then releases the process.
	 */
	public void setFilePermission(String path){
		try {
			String[] command = {"chmod", "755", path};
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(command);
			// waitFor blocks the caller until chmod exits; destroy then releases the process.
			process.waitFor();
			process.destroy();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}



	public String getDownloadDir() {
		return downloadDir;
	}


	public int getMaxTasks() {
		return maxTasks;
	}


	public int getIntervalMillis() {
		return intervalMillis;
	}


	public boolean isEnabled() {
		return enabled;
	}



	/** 计算sdcard上的剩余空间（MB）
	 */
	public long getAvailableSpaceMb()
	{
		long availableSpaceMb = 0;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long blockSize = stat.getBlockSize();
			// Example: 100000 available blocks of 4096 bytes give 409600000 bytes, which is 390 MB
			// after integer division. On any exception the result stays 0, which makes
			// getDownloadFile fall back to the cache dir.
			availableSpaceMb = (stat.getAvailableBlocks() * blockSize) / 1024 / 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return availableSpaceMb;
	}
}
