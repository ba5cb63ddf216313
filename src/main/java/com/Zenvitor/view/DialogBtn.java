/*
 * Dialog button with centered, black, 20sp text that is tied to one DialogEx. Its text turns blue
 * while it is pressed. The type field feeds only the click listener, whose branches all call
 * dismiss.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.Zenvitor.style.CommonColor;

/**
 * Button that closes its DialogEx when clicked, whatever its type, each time the dialog is shown.
 */
public class DialogBtn extends Button {

	public static final int CONFIRM_TYPE = 0;
	public static final int CANCLE_TYPE = -1;
	public static final int UNDEFINE_TYPE = 1;
	/**
	 * Must be set before any click, because the listener dismisses it without a null check.
	 */
	DialogEx AppDialog = null;
	public int type = CONFIRM_TYPE;

	public DialogBtn(Context context, DialogEx appDialog,int finalType) {
		super(context);
	
		AppDialog = appDialog;
		this.type=finalType;
		this.setWillNotDraw(false);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		this.setTextColor(Color.BLACK);

		this.setPadding(0, 0, 0, 0);
		this.setGravity(Gravity.CENTER);
		this.setOnClickListener(listener);
	}

	/**
	 * Field initializers run before the constructor body, so listener already exists when the
	 * constructor passes it to setOnClickListener.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (type == CONFIRM_TYPE ) {
				AppDialog.dismiss();
			} else if (type == CANCLE_TYPE ) {
				AppDialog.dismiss();
			} else {
				AppDialog.dismiss();
			}
		}
	};

	public boolean onTouchEvent(MotionEvent event) {
		// Default handling runs first so clicks still fire. The color change only adds feedback,
		// and the original result is returned unchanged.
		boolean result = super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Blue while the finger is down or moving, then back to FONT_BLACK on up, cancel or an
			// outside touch.
			this.setTextColor(0xff0078b6);
			break;
		case MotionEvent.ACTION_MOVE:
			this.setTextColor(0xff0078b6);
			break;
		case MotionEvent.ACTION_UP:
			this.setTextColor(CommonColor.FONT_BLACK);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.setTextColor(CommonColor.FONT_BLACK);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			this.setTextColor(CommonColor.FONT_BLACK);
			break;
		}

		return result;
	}

}
