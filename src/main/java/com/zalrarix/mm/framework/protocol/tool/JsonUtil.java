/*
 * Converts between objects and JSON text through one Gson instance that every call shares.
 */
package com.zalrarix.mm.framework.protocol.tool;

import com.google.gson.Gson;

public class JsonUtil {
	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
