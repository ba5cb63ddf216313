/*
 * Clips the normal ImageView drawing to a circle centred in the padded area.
 */
package com.lib.UIViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its content area (round avatar).
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - left - getPaddingRight();
		float height = getHeight() - top - getPaddingBottom();
		clipPath.reset();
		// For example, 200×100 with no padding gives centre (100, 50) and radius 50.
		clipPath.addCircle(left + width / 2, top + height / 2, Math.min(width, height) / 2, Path.Direction.CW);
		// Saving and restoring keeps the clip from affecting drawing done after this view.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
