/*
 * Uses one shared Gson, which is thread-safe, for every conversion; malformed JSON makes fromJson
 * throw.
 */
package com.sollevik.haoyisheng.util;

import com.google.gson.Gson;

/**
 * Turns the backend's JSON replies into beans.
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
