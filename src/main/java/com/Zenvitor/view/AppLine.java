/*
 * A plain View used as a line: init stores color, size, margin and padding strings, then load
 * fills the background with the parsed color and has FlowerUtil apply size and spacing. destroy()
 * only clears the stored strings and leaves the applied styling in place.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.view.View;

import com.Zenvitor.Utils.FlowerUtil;
import com.lib.Utils.ColorUtils;

public class AppLine extends View implements BaseCtrl {
	public String fontcolor = null;
	public String size = null;
	public String margin = null;
	public String padding = null;

	public AppLine(Context context)
	{
		super(context);
	}

	public void init(String pfontcolor, String psize, String pmargin,
			String ppadding)
	{
		this.fontcolor = pfontcolor;
		this.size = psize;
		this.margin = pmargin;
		this.padding = ppadding;
		load();
	}

	void load()
	{
		int nLineColor = ColorUtils.build(this.fontcolor);
		this.setBackgroundColor(nLineColor);
		// Must run after the fields are assigned, because FlowerUtil reads the size, margin and
		// padding strings passed here.
		FlowerUtil.getInstance().sizeLayout(this,this.size, this.margin, this.padding);
	}

	@Override
	public void destroy() {
		fontcolor = null;
		size = null;
		margin = null;
		padding = null;
	}
}
