/*
 * Uses the same pattern as LocalStorage but a separate preferences file, so clear() here ends the
 * login without touching LocalStorage.
 */
package com.lib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.Core.BaseApplication;

/**
 * Persistent store of the current login (SharedPreferences "LoginStorage"), emptied on logout. A
 * missing key reads as the literal "".
 */
public class LoginStorage {

	private static final String NAME = "LoginStorage";

	private static SharedPreferences prefs() {
		Context ctx = BaseApplication.getInstance();
		// Before the application instance exists there are no preferences: reads give "" and
		// writes are dropped.
		return ctx == null ? null : ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static Object get(String key) {
		SharedPreferences sp = prefs();
		String value = sp == null ? null : sp.getString(key, null);
		// A stored empty value reads the same as a missing key.
		return value == null || value.length() == 0 ? "" : value;
	}

	public static void set(String key, String value) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putString(key, value).commit();
		}
	}

	public static void clear() {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().clear().commit();
		}
	}
}
