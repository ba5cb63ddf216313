/*
 * Each call resolves the preferences through prefs(), which falls back to the application instance
 * when no context is passed. When neither exists, reads return "" and writes do nothing. Values go
 * in through String.valueOf, so any object is stored as its text.
 */
package com.lib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.Core.BaseApplication;

/**
 * Persistent key/value store of the app (SharedPreferences "LocalStorage"). Values are kept as
 * text, and a missing key reads as "".
 */
public class LocalStorage {

	private static final String NAME = "LocalStorage";

	private static SharedPreferences prefs(Context ctx) {
		if (ctx == null) {
			ctx = BaseApplication.getInstance();
		}
		// The application context is used so the preferences handle does not depend on the
		// caller's activity.
		return ctx == null ? null : ctx.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static Object get(String key) {
		return get(null, key);
	}

	public static Object get(Context ctx, String key) {
		SharedPreferences sp = prefs(ctx);
		String value = sp == null ? null : sp.getString(key, null);
		// A stored empty string also reads as "", so a missing key and an empty value cannot be
		// told apart.
		return value == null || value.length() == 0 ? "" : value;
	}

	public static void set(String key, Object value) {
		SharedPreferences sp = prefs(null);
		if (sp != null) {
			// commit is synchronous, so the value is on disk when set returns.
			sp.edit().putString(key, String.valueOf(value)).commit();
		}
	}

	public static void removeItem(String key) {
		SharedPreferences sp = prefs(null);
		if (sp != null) {
			sp.edit().remove(key).commit();
		}
	}

	public static void clear() {
		SharedPreferences sp = prefs(null);
		if (sp != null) {
			sp.edit().clear().commit();
		}
	}
}
