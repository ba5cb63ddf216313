/*
 * Forwards to android.util.Log only while the DEBUG flag is true.
 */
package com.lib.Utils;

import android.util.Log;

public class DLog {
	public static final boolean DEBUG = true;
              
	public static void d(String tag, String msgs) {
		if (DEBUG ) {
			Log.d(tag, msgs);
		}
	}

	public static void e(String tag, String msgs) {
		if (DEBUG ) {
			Log.e(tag, msgs);
		}
	}

	public static void i(String tag, String msgs) {
		if (DEBUG ) {
			Log.i(tag, msgs);
		}
	}

	public static void w(String tag, String msgs) {
		if (DEBUG ) {
			Log.w(tag, msgs);
		}
	}

	public static void v(String tag, String msgs) {
		if (DEBUG ) {
			Log.v(tag, msgs);
		}
	}

	/**
	 * Both three-argument w forms log through Log.v with the throwable attached.
	 */
	public static void w(String tag, String string, Exception e) {
		if (DEBUG ) {
			Log.v(tag, string, e);
		}
	}
	public static void  w(String tag , String string , Throwable throwable ){
		if (DEBUG ) {
			Log.v(tag, string, throwable);
		}
	}

}
