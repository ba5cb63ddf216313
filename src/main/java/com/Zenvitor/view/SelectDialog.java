/*
 * Full-screen translucent dialog that centers caller-supplied views on a dark overlay. onCreate
 * builds the root layout and stretches the window to match the parent. addChild adds views to that
 * layout, so it can be called only after the dialog has been created, for example after show().
 * Back closes the dialog only when canCancel is set; outside touches and the framework's default
 * cancel are turned off.
 */
package com.Zenvitor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lib.CommonData.MAPPHONE;

public class SelectDialog extends AlertDialog {

	View v;
	String showText;
	ProgressBar bar;
	Boolean isClient = true;
	Drawable progressBack, progressFirst, cancelBtn;
	Context mContext;
	LinearLayout layout;
	int layoutHeight = 0, layoutWidth = 0;
	Boolean canCancel = true;

	private SelectDialog(Context context, int theme) {
		super(context, theme);

	}

	public SelectDialog(Context context, Drawable dProBack, Drawable dPFirst,
			Drawable cBtn, String text, Boolean ic, Boolean isSC) {
		this(context, android.R.style.Theme_Panel);
		// isSC decides whether Back dismisses the dialog, as checked in onKeyUp.
		canCancel = isSC;
		mContext = context;
		progressBack = dProBack;
		progressFirst = dPFirst;
		cancelBtn = cBtn;
		showText = text;
		isClient = ic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = InitLayout();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutHeight = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		this.getWindow().setAttributes(params);
		setContentView(v, params);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	private LinearLayout InitLayout() {
		layout = new LinearLayout(mContext);
		// Semi-transparent dark overlay with alpha 0xaf behind the centered children.
		layout.setBackgroundColor(0xaf211c21);
		layout.setGravity(Gravity.CENTER);

		return layout;

	}

	public void addChild(View view) {
		// Each child gets 85% of the activity width and its own content height: an Activity_width
		// of 1080 gives 918 px.
		layoutWidth = (int) (MAPPHONE.Activity_width * 0.85);
		layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.addView(view, new android.view.ViewGroup.LayoutParams(
				layoutWidth, layoutHeight));
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Needed because setCancelable(false) in onCreate blocks the default Back cancel. Here
		// Back dismisses only when canCancel is true, and every other key falls through to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && canCancel) {
			dismiss();

			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}

	}

}
