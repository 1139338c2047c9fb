package com.dallelix.live.tv.utils;

import com.dallelix.live.tv.data.bean.Mdate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
	private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/** Today as yyyy-MM-dd. */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
	}

	/** The guide day dayOffset days from today: date yyyy-MM-dd, week "今天" or "MM-dd 周X". */
	public static Mdate getDate(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
		Mdate mdate = new Mdate();
		mdate.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime()));
		mdate.setWeek(dayOffset == 0 ? "今天" : dayOffset == -1 ? "昨天" : dayOffset == 1 ? "明天"
				: WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		return mdate;
	}

	/** Whether the time of day now lies in from-to ("HH:mm" or "HH:mm:ss"). */
	public static boolean isTimeInRange(String from, String to) {
		return isTimeInRange(from, to, System.currentTimeMillis());
	}

	/**
	 * Whether the time of day of timestamp (ms) lies in from-to ("HH:mm" or "HH:mm:ss"), end
	 * excluded. A range whose end is before its start runs past midnight.
	 */
	public static boolean isTimeInRange(String from, String to, long timestamp) {
		int start = secondOfDay(from);
		int end = secondOfDay(to);
		if (start < 0 || end < 0) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		int now = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
				+ calendar.get(Calendar.SECOND);
		return start <= end ? now >= start && now < end : now >= start || now < end;
	}

	/** Whether ms lies between the dates start and end ("yyyy-MM-dd HH:mm:ss"); false if either does not parse. */
	public static boolean isInTimeRange(String start, String end, long ms) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			return ms >= format.parse(start).getTime() && ms <= format.parse(end).getTime();
		} catch (ParseException | NullPointerException e) {
			return false;
		}
	}

	private static int secondOfDay(String time) {
		try {
			String[] parts = time.trim().split(":");
			int seconds = Integer.parseInt(parts[0].trim()) * 3600 + Integer.parseInt(parts[1].trim()) * 60;
			return parts.length > 2 ? seconds + Integer.parseInt(parts[2].trim()) : seconds;
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
