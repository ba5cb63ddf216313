/*
 * Dialog subclass with no behavior of its own; both constructors forward straight to Dialog.
 */
package com.Zenvitor.view;

import android.app.Dialog;
import android.content.Context;

public class DialogEx extends Dialog {

	public DialogEx(Context context) {
		super(context);
	}

	public DialogEx(Context context, int theme) {
		super(context,theme);
	}
	
}
