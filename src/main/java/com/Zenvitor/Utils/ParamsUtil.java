/*
 * Shared LayoutParams constants. In each suffix the first letter gives the width and the second
 * the height, where f means FILL_PARENT and w means WRAP_CONTENT.
 */
package com.Zenvitor.Utils;

import android.view.ViewGroup.LayoutParams;

public class ParamsUtil {

	public static LayoutParams layout_ff = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.FILL_PARENT);
	public static LayoutParams layout_ww = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
	public static LayoutParams layout_fw = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);
	public static LayoutParams layout_wf = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.FILL_PARENT);
	
}
