/*
 * Builds plain LinearLayouts and TextViews through a lazily created shared instance. Every view
 * gets ParamsUtil.layout_fw, which is full width with wrapping height. All these views hold that
 * one LayoutParams object, so changing it on one view changes it for every view built here.
 */
package com.Zenvitor.Utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LayoutCreateUtil {
	public static LayoutCreateUtil instance;
	public static LayoutCreateUtil getInstance(){
		if(instance == null)
			instance = new LayoutCreateUtil();
		
		return instance;
	}
	public LinearLayout getHorizontalLayout(Context context) {
		LinearLayout lLayout = new LinearLayout(context);
		lLayout.setLayoutParams(ParamsUtil.layout_fw);
		lLayout.setOrientation(LinearLayout.HORIZONTAL);
		return lLayout;
	}

	public LinearLayout getVerticalLayout(Context context) {
		LinearLayout lLayout = new LinearLayout(context);
		lLayout.setLayoutParams(ParamsUtil.layout_fw);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		return lLayout;
	}
	
	public TextView createTextView(Context context) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(ParamsUtil.layout_fw);
		return tv;
	}

}
