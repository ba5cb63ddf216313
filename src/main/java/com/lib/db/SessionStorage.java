package com.lib.db;

import java.util.HashMap;

/**
 * In-memory store for the life of the process.
 */
public class SessionStorage {

	private static final HashMap<String, Object> map = new HashMap<String, Object>();

	public static synchronized void set(String key, Object value) {
		map.put(key, value);
	}

	public static synchronized void clear() {
		map.clear();
	}
}
