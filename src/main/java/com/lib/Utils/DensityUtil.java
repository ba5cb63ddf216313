package com.lib.Utils;

import android.content.res.Resources;

public class DensityUtil {

	/**
	 * dp to px with the system display density (no Context needed).
	 */
	public static int dip2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
