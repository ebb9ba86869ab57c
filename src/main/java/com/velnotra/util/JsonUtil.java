/*
 * Wraps one shared Gson instance for JSON conversion. The static methods do the work, and the
 * singleton instance only offers json2Obj for callers that hold an object.
 */
package com.velnotra.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtil {

	private static final Gson GSON = new Gson();
	private static final JsonUtil INSTANCE = new JsonUtil();

	public static JsonUtil getInstance() {
		return INSTANCE;
	}

	/** 空串、"null" 或格式错误时返回 null */
	public static <T> T json2Any(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}

	public <T> T json2Obj(String json, Class<T> clazz) {
		return json2Any(json, clazz);
	}
}
