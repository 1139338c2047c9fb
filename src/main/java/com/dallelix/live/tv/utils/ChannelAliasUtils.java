package com.dallelix.live.tv.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChannelAliasUtils {
	private static final Map<String, String> ALIASES = new HashMap<>();

	static {
		ALIASES.put("HNWS", "湖南卫视");
		ALIASES.put("ZJWS", "浙江卫视");
		ALIASES.put("JSWS", "江苏卫视");
		ALIASES.put("DFWS", "东方卫视");
		ALIASES.put("BJWS", "北京卫视");
	}

	/** The channel name that a search key (pinyin initials) stands for, else the key itself. */
	public static String getAlias(String key) {
		String alias = ALIASES.get(key.toUpperCase(Locale.getDefault()));
		return alias != null ? alias : key;
	}

	/**
	 * Where a looped video starts when first played: the time of day modulo its duration, so
	 * that every viewer sees the same point, as on a live channel.
	 */
	public static int getStartPosition(int duration) {
		return duration > 0 ? (int) (System.currentTimeMillis() % duration) : 0;
	}
}
