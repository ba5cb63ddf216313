package com.lib.Utils;

import android.content.res.ColorStateList;

public class StyleUtils {

	private static StyleUtils instance;

	public static synchronized StyleUtils getInstance() {
		if (instance == null) {
			instance = new StyleUtils();
		}
		return instance;
	}

	/**
	 * pressed, selected and focused states get the pressed colour; every other state the normal.
	 */
	public ColorStateList createColorStateList(int normal, int pressed) {
		int[][] states = new int[][] { { android.R.attr.state_pressed },
				{ android.R.attr.state_selected }, { android.R.attr.state_focused }, {} };
		return new ColorStateList(states, new int[] { pressed, pressed, pressed, normal });
	}
}
