/*
 * A TextView set up in a single call: init stores text, font size, color and layout strings, and
 * load applies them, passing size, margin and padding to FlowerUtil.sizeLayout.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Zenvitor.Utils.FlowerUtil;
import com.lib.Utils.ColorUtils;

public class CtrlLabel extends TextView  implements	BaseCtrl{
	public String text = null;
	public int fontsize = 16;
	public String fontcolor = null;
	public String size = null;
	public String margin = null;	
	public String padding = null;	
	public CtrlLabel(Context context) {
		super(context);
	}
	
	public CtrlLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Calling init again reapplies everything, since load reads only the fields that init has just
	 * set.
	 */
	public void init(String text,int fontsize,String fontcolor,String size,String margin,String padding){
		this.text = text;
		this.fontsize = fontsize;
		this.fontcolor = fontcolor;
		this.size = size;
		this.margin = margin;
		this.padding = padding;
		load();
	}
	
	void load(){
		setText(text);
		setTextSize(fontsize);
		int color = ColorUtils.build(fontcolor);
		setTextColor(color);
		FlowerUtil.getInstance().sizeLayout(this, size, margin, padding);

		
	}

	@Override
	public void destroy() {
		text = null;
		fontcolor = null;
		size = null;
		margin = null;	
		padding = null;		
	}

}
