/*
 * Hides the Android soft keyboard through InputMethodManager, using a shared instance created on
 * the first getInstance call. One method uses a given view's window token, and the other uses an
 * activity's decor view token after calling KeyboardInstance.hideKeyboard. Exceptions are caught
 * and printed or logged, never rethrown.
 */
package com.lib.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lib.input.KeyboardInstance;

public class KboardUtils {
	public static KboardUtils instance = null;

	public static KboardUtils getInstance() {
		if (instance == null) {
			instance = new KboardUtils();
		}
		return instance;
	}

	public void setKeyBoradHidden(final Context nowContext, final View toEditView) {

		// A null context returns at once, and a null view or missing service skips the hide call.
		if (nowContext == null) {
			return;
		}

		try {
			Object nowObj = nowContext.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (nowObj != null && toEditView != null) {
				InputMethodManager nowManager = (InputMethodManager) nowObj;

				nowManager.hideSoftInputFromWindow(toEditView.getApplicationWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard(Activity page) {
		InputMethodManager imm;
		try {
			KeyboardInstance.hideKeyboard();
			imm = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(page.getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception e) {
			// Any failure, including a null page, is only logged through DLog, so the caller
			// cannot tell whether the keyboard was hidden.
			DLog.d(this.getClass().toString(), this.getClass().getName() + " 隐藏软键盘出错：" + e.toString());
		}
	}
}
