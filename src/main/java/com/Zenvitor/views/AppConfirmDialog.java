/*
 * Builds a confirmation dialog entirely in code: a vertical root that holds, from top to bottom, a
 * title with a divider, a content area and a row of equal-width buttons. The constructor creates
 * every part once but adds none of them to the root. Each setter fills its part and places it
 * through attach, which keeps that top-to-bottom order whatever order the setters are called in.
 * show() then sizes and centres the window.
 */
package com.Zenvitor.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetra.platfrom.rcpingan.R;

/**
 * Titled dialog built in code, as com.Zenvitor.view.AppConfirmDialog does: a rounded root column
 * holding the title with a divider, a white body and a row of buttons. Each setter puts its part
 * back into the root if it is missing, so it still works after getRootLayout().removeAllViews().
 */
public class AppConfirmDialog extends Dialog {

	LinearLayout rootLayout = null;
	TextView titleTv = null;
	View titleLine = null;
	LinearLayout contentLayout = null;
	LinearLayout footLayout = null;

	public AppConfirmDialog(Context context) {
		super(context, R.style.confirmDialog);
		// The feature has to be requested before setContentView below, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundResource(R.drawable.ctrl_dialog_corners_bg);
		// The 2-pixel padding leaves a band of the rounded background visible around the children.
		rootLayout.setPadding(2, 2, 2, 2);
		setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		titleTv = new TextView(context);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setBackgroundResource(R.drawable.ctrl_dialog_title_bg);
		titleTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(42)));

		titleLine = new View(context);
		titleLine.setBackgroundColor(0xffc4c4c4);
		titleLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		footLayout = new LinearLayout(context);
		footLayout.setOrientation(LinearLayout.HORIZONTAL);
		footLayout.setBackgroundColor(0xffc4c4c4);
		// Together with the 1-pixel left margin that setFoot gives every button after the first,
		// this grey background shows through as thin separator lines above and between the
		// buttons.
		footLayout.setPadding(0, 1, 0, 0);
		footLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(46)));
	}

	public ViewGroup getRootLayout() {
		return rootLayout;
	}

	public void setTitle(String title) {
		titleTv.setText(title);
		// The title always goes at index 0 and the divider at index 1. Once both are attached, a
		// later call only changes the text.
		attach(titleTv, 0);
		attach(titleLine, 1);
	}

	/**
	 * Centred message, at most 10 lines, scrolling when longer.
	 */
	public void setContent(String message) {
		TextView contentTv = new TextView(getContext());
		contentTv.setTextColor(Color.BLACK);
		contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		contentTv.setGravity(Gravity.CENTER);
		contentTv.setText(message);
		contentTv.setMaxLines(10);
		contentTv.setVerticalScrollBarEnabled(true);
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		setContent(contentTv);
	}

	public void setContent(int layoutRes) {
		// contentLayout is passed so the layout's root attributes are read, but the view is not
		// attached here. setContent(View) adds it with its own margins.
		setContent(LayoutInflater.from(getContext()).inflate(layoutRes, contentLayout, false));
	}

	public void setContent(View view) {
		// Only one content view exists at a time, and each call replaces the previous one.
		contentLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dp(12), dp(24), dp(12), dp(24));
		contentLayout.addView(view, params);
		// The content goes just above the foot if the foot is already attached, otherwise at the
		// end. Example: title 0, divider 1, foot 2 gives footIndex 2, so the content is inserted
		// at 2 and the foot moves to 3.
		int footIndex = rootLayout.indexOfChild(footLayout);
		attach(contentLayout, footIndex < 0 ? rootLayout.getChildCount() : footIndex);
	}

	/**
	 * One button per label; listeners[i] handles labels[i]. A button without a listener (the array
	 * null or too short) just closes the dialog.
	 */
	public void setFoot(String[] labels, View.OnClickListener[] listeners) {
		footLayout.removeAllViews();
		for (int i = 0; labels != null && i < labels.length; i++) {
			Button btn = new Button(getContext());
			btn.setText(labels[i]);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			btn.setTextColor(0xff0078b6);
			btn.setBackgroundColor(Color.WHITE);
			// Example: labels {"OK","Cancel"} with listeners {x} gives OK running x and Cancel
			// falling back to dismiss().
			View.OnClickListener listener = (listeners != null && i < listeners.length) ? listeners[i] : null;
			if (listener == null) {
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				};
			}
			btn.setOnClickListener(listener);
			// Zero width with weight 1 splits the row equally, for example two buttons at half the
			// width each.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			if (i > 0) {
				params.leftMargin = 1;
			}
			footLayout.addView(btn, params);
		}
		// The foot is always added last. If it is already in the root, attach leaves it in place.
		attach(footLayout, rootLayout.getChildCount());
	}

	/**
	 * 90% of the screen width, height wrapping the content, transparent around the rounded root.
	 */
	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Example: a screen 1080 pixels wide gives a dialog 972 pixels wide.
		params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setAttributes(params);
	}

	void attach(View view, int index) {
		if (view.getParent() == null) {
			// The index is clamped so that an index past the end appends instead of failing. A
			// view that already has a parent is left where it is.
			rootLayout.addView(view, Math.min(index, rootLayout.getChildCount()));
		}
	}

	int dp(int value) {
		// Converts dp to pixels for the current screen density. For example, 42 dp at density 2.0
		// gives 84 pixels, and the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
	}
}
