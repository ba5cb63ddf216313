/*
 * Rebuilds every key Button from scratch on each state change. setKeyboardType, setKey, onShift
 * and the switch key all call build(), which clears the children and lays out either three letter
 * rows plus a control row, or a three-by-three digit grid plus a control row. Each Button carries
 * its code as its tag, and onClick either changes shift or page state locally or forwards the code
 * to the listener.
 */
package com.lib.input;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The secure keyboard's keys, built in code as rows of Buttons. A key reports its code to the
 * OnkeyListenner: -5 delete, -3 done, otherwise the character's code. Shift and the 123/ABC switch
 * are handled here.
 */
public class keyboardLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * KEY_SHIFT and KEY_SWITCH are consumed in onClick and never reach the listener.
	 */
	static final int KEY_DELETE = -5, KEY_DONE = -3, KEY_SHIFT = -1, KEY_SWITCH = -2;
	static final String[] WORD_ROWS = { "qwertyuiop", "asdfghjkl", "zxcvbnm" };

	public Context context;
	/** Digits in random order. */
	public boolean isRange = false;
	OnkeyListenner keyListenner;
	int keyboardType = KeyboardUtil.TYPE_NUM;
	boolean isShift = false;
	boolean showWord = false;

	public keyboardLayout(Context context, AttributeSet attrs, Activity activity) {
		super(context, attrs);
		// super gets the given context, while the public field holds the activity.
		this.context = activity;
		setOrientation(VERTICAL);
		setBackgroundColor(0xffd2d5db);
	}

	public void setkeyListenner(OnkeyListenner listenner) {
		keyListenner = listenner;
	}

	public void Clear() {
		isShift = false;
		removeAllViews();
	}

	/**
	 * Rebuilds only if keys are already shown, so calling this before setKeyboardType does not
	 * show the keyboard early.
	 */
	public void setKey(boolean range) {
		isRange = range;
		if (getChildCount() > 0) {
			build();
		}
	}

	public void onShift(boolean shift) {
		isShift = shift;
		if (getChildCount() > 0) {
			build();
		}
	}

	/**
	 * KeyboardUtil.TYPE_NUM / TYPE_WORD start on digits / letters with a switch key;
	 * TYPE_ONLY_NUM / TYPE_ONLY_WORD have no switch.
	 */
	public void setKeyboardType(int type) {
		keyboardType = type;
		// showWord is the page currently shown; keyboardType fixes whether the page may be
		// switched.
		showWord = type == KeyboardUtil.TYPE_WORD || type == KeyboardUtil.TYPE_ONLY_WORD;
		build();
	}

	void build() {
		removeAllViews();
		// Only TYPE_NUM and TYPE_WORD get a switch key.
		boolean canSwitch = keyboardType == KeyboardUtil.TYPE_NUM || keyboardType == KeyboardUtil.TYPE_WORD;
		if (showWord) {
			for (int r = 0; r < WORD_ROWS.length; r++) {
				LinearLayout row = addRow();
				// Row 2 (z to m) gets the shift key in front and delete after, giving rows of 10,
				// 9 and 9 keys.
				if (r == 2) {
					addKey(row, isShift ? "abc" : "ABC", KEY_SHIFT);
				}
				for (char c : WORD_ROWS[r].toCharArray()) {
					// The code sent is the character itself, so with shift on 'a' (97) is sent as
					// 'A' (65).
					char key = isShift ? Character.toUpperCase(c) : c;
					addKey(row, String.valueOf(key), key);
				}
				if (r == 2) {
					addKey(row, "删除", KEY_DELETE);
				}
			}
			LinearLayout last = addRow();
			if (canSwitch) {
				addKey(last, "123", KEY_SWITCH);
			}
			addKey(last, "完成", KEY_DONE);
		} else {
			List<Character> digits = new ArrayList<Character>();
			for (char c = '1'; c <= '9'; c++) {
				digits.add(c);
			}
			// '0' goes last, so unshuffled the grid reads 1 to 9 and 0 sits in the control row.
			digits.add('0');
			if (isRange) {
				Collections.shuffle(digits);
			}
			LinearLayout row = null;
			// The first nine digits fill three rows of three; index 9 goes to the control row, and
			// after a shuffle any digit may land there.
			for (int i = 0; i < 9; i++) {
				if (i % 3 == 0) {
					row = addRow();
				}
				addKey(row, String.valueOf(digits.get(i)), digits.get(i));
			}
			LinearLayout last = addRow();
			if (canSwitch) {
				addKey(last, "ABC", KEY_SWITCH);
			}
			addKey(last, String.valueOf(digits.get(9)), digits.get(9));
			addKey(last, "删除", KEY_DELETE);
			addKey(last, "完成", KEY_DONE);
		}
	}

	LinearLayout addRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	void addKey(LinearLayout row, String label, int code) {
		Button key = new Button(getContext());
		key.setText(label);
		key.setAllCaps(false);
		key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		key.setPadding(0, 0, 0, 0);
		key.setTag(code);
		key.setOnClickListener(this);
		// Width 0 with weight 1 splits each row equally among its keys.
		row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void onClick(View v) {
		// The tag is always the Integer set in addKey; char codes were widened to int there.
		int code = (Integer) v.getTag();
		if (code == KEY_SHIFT) {
			onShift(!isShift);
		} else if (code == KEY_SWITCH) {
			// Switching flips the page without changing keyboardType; the shift state is kept.
			showWord = !showWord;
			build();
		} else if (keyListenner != null) {
			keyListenner.addKeycode(code);
		}
	}
}
