package com.lib.input;

import android.app.Activity;
import android.content.Context;

/**
 * Static access to the app's one secure keyboard (a KeyboardUtil). The keyboard is rebuilt when
 * another activity asks for it, so it never holds a finished page.
 */
public class KeyboardInstance {

	private static KeyboardInstance instance = null;
	KeyboardUtil keyboardUtil;
	Activity activity;

	private KeyboardInstance(Activity activity, Context context) {
		this.activity = activity;
		keyboardUtil = new KeyboardUtil(activity, context);
	}

	public static synchronized KeyboardInstance GetInterface(Activity activity, Context context) {
		if (instance == null) {
			instance = new KeyboardInstance(activity, context);
		} else if (instance.activity != activity) {
			instance.keyboardUtil.hideKeyboard();
			instance.keyboardUtil.destory();
			instance.activity = activity;
			instance.keyboardUtil = new KeyboardUtil(activity, context);
		}
		return instance;
	}

	/**
	 * Shows the keyboard for the field; its keys then edit et.
	 */
	public void eventhandle(KeyboardEditTextBase et, boolean encode, int keyboardType, boolean isRange) {
		keyboardUtil.keyboardBase = et;
		keyboardUtil.isEncode = encode;
		keyboardUtil.showKeyboard(keyboardType, isRange);
	}

	public static void hideKeyboard() {
		if (instance != null) {
			instance.keyboardUtil.hideKeyboard();
		}
	}

	/**
	 * Whether the keyboard is on screen.
	 */
	public static boolean getState() {
		return instance != null && instance.keyboardUtil.isShow();
	}
}
