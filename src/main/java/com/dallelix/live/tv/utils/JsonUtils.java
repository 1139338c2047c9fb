/*
 * One shared Gson instance turns JSON text into beans or lists of beans, and beans back into JSON.
 * Parse errors are logged through LogUtil and turned into null.
 */
package com.dallelix.live.tv.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to beans with Gson, which binds keys to field names. Text that does not parse gives null.
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	public static <T> T parseObject(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			LogUtil.d("parseObject " + clazz.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseList(String json, Class<T> clazz) {
		try {
			// TypeToken.getParameterized builds List<clazz> at run time, so Gson creates elements
			// of clazz rather than generic maps. The cast is unchecked because a Type carries no
			// compile-time type.
			return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
		} catch (JsonParseException e) {
			LogUtil.d("parseList " + clazz.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}
