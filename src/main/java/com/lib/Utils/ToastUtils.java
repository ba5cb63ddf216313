package com.lib.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static ToastUtils instance;

	public static synchronized ToastUtils getInstance() {
		if (instance == null) {
			instance = new ToastUtils();
		}
		return instance;
	}

	/**
	 * Short toast; any Context will do, the application context shows it.
	 */
	public void showTip(Context context, String msg) {
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
