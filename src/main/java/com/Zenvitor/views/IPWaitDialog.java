package com.Zenvitor.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Modal "loading" box: a spinning image and a message on the given background, with an optional
 * close image that runs onClose.
 */
public class IPWaitDialog extends Dialog {

	/**
	 * @param background    the box's background (may be null)
	 * @param progress      the image that spins while waiting (may be null)
	 * @param close         the close image (may be null)
	 * @param closeVisible  whether the close image is shown
	 * @param cancelVisible whether Back cancels the box
	 * @param onClose       run when the close image is tapped
	 */
	@SuppressWarnings("deprecation")
	public IPWaitDialog(Context context, Drawable background, Drawable progress, Drawable close, String message, boolean closeVisible, boolean cancelVisible, View.OnClickListener onClose) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(cancelVisible);
		setCanceledOnTouchOutside(false);

		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		if (background != null) {
			root.setBackgroundDrawable(background);
		} else {
			root.setBackgroundColor(0xcc000000);
		}

		ImageView spinner = new ImageView(context);
		spinner.setImageDrawable(progress);
		root.addView(spinner);
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		spinner.startAnimation(rotate);

		TextView messageTv = new TextView(context);
		messageTv.setText(message);
		messageTv.setTextColor(Color.WHITE);
		messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageTv.setPadding(pad / 2, 0, pad / 2, 0);
		root.addView(messageTv);

		if (closeVisible) {
			ImageView closeIv = new ImageView(context);
			closeIv.setImageDrawable(close);
			closeIv.setOnClickListener(onClose);
			root.addView(closeIv);
		}
		setContentView(root);
	}
}
