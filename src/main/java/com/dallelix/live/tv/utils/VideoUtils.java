package com.dallelix.live.tv.utils;

import com.dallelix.live.tv.data.bean.Mvideo;

import java.util.HashMap;
import java.util.Map;

/**
 * Looped video channels (ct 1 and 2) play a video file as if it were live: each channel's last
 * recorded duration, time and position give the point it has reached now.
 */
public class VideoUtils {
	private static final Map<String, long[]> RECORDS = new HashMap<>();

	/**
	 * A video for the channel cid at time now. Without a record it is a first play; with one,
	 * its position is the recorded one moved on by the time passed, modulo the duration.
	 */
	public static Mvideo buildVideo(String url, String cid, long now) {
		Mvideo video = new Mvideo();
		video.setIndexUrl(url);
		video.setPlayUrl(url);
		video.setChanelId(cid);
		long[] record;
		synchronized (RECORDS) {
			record = RECORDS.get(cid);
		}
		if (record == null || record[0] <= 0) {
			video.setFirstPlay(true);
		} else {
			video.setPosition((int) ((record[2] + Math.max(0, now - record[1])) % record[0]));
		}
		return video;
	}

	/** Records where the channel cid was at time (ms): its duration and position (ms). */
	public static void saveRecord(String cid, int duration, long time, int position) {
		synchronized (RECORDS) {
			RECORDS.put(cid, new long[] {duration, time, position});
		}
	}

	/** Forgets the video's channel record, so that it plays from its start point again. */
	public static void release(Mvideo video) {
		synchronized (RECORDS) {
			RECORDS.remove(video.getChanelId());
		}
	}

	public static void clearCache() {
		synchronized (RECORDS) {
			RECORDS.clear();
		}
	}
}
