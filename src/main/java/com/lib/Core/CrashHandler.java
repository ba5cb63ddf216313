package com.lib.Core;

import android.content.Context;

/**
 * Default handler for uncaught exceptions: hands them to BaseApplication.uncaughtException (clear
 * session data, close the activities, exit), or to the previous handler while there is no
 * application object.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler previousHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		BaseApplication app = BaseApplication.getInstance();
		if (app != null) {
			app.uncaughtException(thread, ex);
		} else if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
