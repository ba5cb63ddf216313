/*
 * Edit text with a clear icon in the right compound-drawable slot; the icon shows while the field
 * has focus and text, and tapping it empties the field. Focus changes and text changes both toggle
 * the icon. onTouchEvent records on touch-down whether the icon was showing and tests the lift
 * point against it. Setting noShowClear removes the icon and turns off the focus, toggle and
 * tap-to-clear logic. It also stops onTextChanged from reaching changeListener.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.Zenvitor.Utils.TextChangeListener;
import com.lib.input.KeyboardInstance;
import com.fennetra.platfrom.rcpingan.R;

public class NewEditText extends EditText {

	BitmapDrawable rightdb = null;
	/**
	 * Set on each ACTION_DOWN from whether the icon was visible then, so a lift clears only if the
	 * press began while the icon showed.
	 */
	boolean needClearText;
	public TextChangeListener changeListener;
	public boolean noShowClear;

	public boolean isNoShowClear() {
		return noShowClear;
	}

	public void setNoShowClear(boolean noShowClear) {
		this.noShowClear = noShowClear;
		// Drops any icon already shown so turning the flag on takes effect at once.
		endEdit();
	}

	public NewEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		rightdb = (BitmapDrawable) getResources().getDrawable(
				R.drawable.rightdelete);
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!noShowClear) {
					try {
						if (hasFocus) { // 获得焦点的时候
							CharSequence s = getText();
							if (s.length() > 0) { // 获得键盘焦点且内容为空时删除按钮消失，有内容时显示
								// Index 2 of getCompoundDrawables is the right-hand drawable. The
								// null checks avoid resetting it when it is already in the wanted
								// state.
								if (rightdb != null
										&& getCompoundDrawables()[2] == null) {
									setCompoundDrawablesWithIntrinsicBounds(
											null, null, rightdb, null);
								}
							} else if (s.length() == 0
									&& getCompoundDrawables()[2] != null) {
								setCompoundDrawablesWithIntrinsicBounds(null,
										null, null, null);
							}
							setLinksClickable(false);
							setCursorVisible(true);

							// Subclass hook, empty here, that runs after each focus gain.
							showhandle();
						} else { // 失去焦点的时候
							// Losing focus hides the icon and the soft keyboard whether or not
							// there is text.
							if (getCompoundDrawables()[2] != null) {
								setCompoundDrawablesWithIntrinsicBounds(null,
										null, null, null);
							}
							KeyboardInstance.hideKeyboard();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// 内容已经改变
				if (changeListener != null) {
					changeListener.afterTextChanged(arg0, NewEditText.this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				if (changeListener != null) {
					changeListener
							.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (!noShowClear) {
						if (s.length() > 0) { // 获得键盘焦点且内容为空时删除按钮消失，有内容时显示

							if (rightdb != null
									&& getCompoundDrawables()[2] == null) {
								setCompoundDrawablesWithIntrinsicBounds(null,
										null, rightdb, null);
							}

						} else if (s.length() == 0
								&& getCompoundDrawables()[2] != null) {
							setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
						}

						// Forwarded after the icon update, and only while noShowClear is false.
						if (changeListener != null) {
							changeListener
									.onTextChanged(s,
											start, before, count);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	public void endEdit() {
		if (getCompoundDrawables()[2] != null) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * Override point for subclasses; it is called only when focus is gained.
	 */
	protected void showhandle() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		if (noShowClear) {
			result = super.onTouchEvent(event);
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (getCompoundDrawables()[2] != null) {
					needClearText = true;
				} else {
					needClearText = false;
				}

			}
			// Super runs before the clear test so normal cursor and focus handling still happen on
			// the same event.
			result = super.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:

				int x = (int) event.getX();
				int y = (int) event.getY();
				// 抬起点落在右侧清除图标上时清空内容
				if (needClearText
						&& (x > getWidth() - rightdb.getMinimumWidth() - 5)
						&& x < getWidth() && y > 0 && y < getHeight()) {
					// Reached when the lift falls in the band x > width - icon width - 5 and
					// strictly inside the view: a width of 400 and an icon of 40 accept x from 356
					// to 399.
					setText("");
					// Keeps focus on the field so the icon logic keeps responding to further
					// typing.
					requestFocus();

				}
				break;
			}
		}

		return result;
	}

}
