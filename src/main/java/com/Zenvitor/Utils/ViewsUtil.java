/*
 * Applies size, margin and padding strings to Android views, and also builds pressed/normal
 * background selectors, equal-weight LinearLayout params and screen-space hit tests. Size tokens
 * such as percentages, "*", keywords or page-size expressions become pixel values or LayoutParams
 * constants. sizeLayout reads the view's current params, sets margins only on RelativeLayout or
 * LinearLayout params, then sets width, height and padding and writes the params back. sizeLayout,
 * the two size parsers, setMapSize and setStateDrawable catch and print exceptions instead of
 * throwing them, so a failed step can leave a view partly updated.
 */
package com.Zenvitor.Utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lib.CommonData.MAPPHONE;
import com.lib.Utils.DensityUtil;

public class ViewsUtil
{

	/**
	 * Created by getInstance on its first call. Because the field is public, other code can also
	 * read or replace it directly.
	 */
	public static ViewsUtil		instance;

	public static ViewsUtil getInstance()
	{
		if (instance == null)
		{
			instance = new ViewsUtil();
		}
		return instance;
	}
	
	/**
	 * size is "width,height". margin and padding go through FlowerUtil.marginParser and are used
	 * only when it returns exactly four values, in left, top, right, bottom order. Margins are
	 * converted from dip with DensityUtil, but padding values go to setPadding without conversion.
	 */
	public void sizeLayout(View view, String size, String margin, String padding)
	{
		try
		{
			ViewGroup.LayoutParams tempLayoutparams = view.getLayoutParams();
			if (tempLayoutparams == null)
			{
				// A view without layout params gets its own copy of ParamsUtil.layout_fw, which then
				// receives the size below and is set on the view.
				tempLayoutparams = new ViewGroup.LayoutParams(ParamsUtil.layout_fw);
			}
			// Both branches below are checked. LinearLayout.LayoutParams and
			// RelativeLayout.LayoutParams are separate MarginLayoutParams subclasses, so at most
			// one branch applies. Params of any other type, such as those of a FrameLayout child,
			// get no margins.
			if (tempLayoutparams instanceof RelativeLayout.LayoutParams)
			{
				Integer[] array_margin = FlowerUtil.getInstance().marginParser(margin);
				if (array_margin != null && array_margin.length == 4)
				{
					((RelativeLayout.LayoutParams) tempLayoutparams).leftMargin = DensityUtil.dip2px(array_margin[0]);
					((RelativeLayout.LayoutParams) tempLayoutparams).topMargin = DensityUtil.dip2px(array_margin[1]);
					((RelativeLayout.LayoutParams) tempLayoutparams).rightMargin = DensityUtil.dip2px(array_margin[2]);
					((RelativeLayout.LayoutParams) tempLayoutparams).bottomMargin = DensityUtil.dip2px(array_margin[3]);
				}
			}
			if (tempLayoutparams instanceof LinearLayout.LayoutParams)
			{
				Integer[] array_margin = FlowerUtil.getInstance().marginParser(margin);
				if (array_margin != null && array_margin.length == 4)
				{
					((LinearLayout.LayoutParams) tempLayoutparams).leftMargin = DensityUtil.dip2px(array_margin[0]);
					((LinearLayout.LayoutParams) tempLayoutparams).topMargin = DensityUtil.dip2px(array_margin[1]);
					((LinearLayout.LayoutParams) tempLayoutparams).rightMargin = DensityUtil.dip2px(array_margin[2]);
					((LinearLayout.LayoutParams) tempLayoutparams).bottomMargin = DensityUtil.dip2px(array_margin[3]);
				}
			}
			ViewGroup.LayoutParams layoutparams = tempLayoutparams;
			// If size is empty, or does not split into exactly two parts (for example "100" or
			// "1,2,3"), width and height keep their current values.
			if (!StringUtil.isEmpty(size))
			{
				String[] tempSize = size.split(",");
				if (tempSize.length == 2)
				{
					int mapWidth = FlowerUtil.getInstance().getMapSizeWidth(tempSize[0], MAPPHONE.Activity_width);
					int mapHeight = FlowerUtil.getInstance().getMapSizeWidth(tempSize[1], MAPPHONE.Activity_height);
					layoutparams.width = mapWidth;
					layoutparams.height = mapHeight;
				}
			}
			Integer[] array_padding = FlowerUtil.getInstance().marginParser(padding);
			if (array_padding != null && array_padding.length == 4)
			{
				int padding_left = array_padding[0];
				int padding_top = array_padding[1];
				int padding_right = array_padding[2];
				int padding_bottom = array_padding[3];
				view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
			}
			// Writing the params back puts freshly created params on the view and makes the view
			// request a new layout for the changed size.
			view.setLayoutParams(layoutparams);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Turns a height token into pixels or a LayoutParams constant. The checks run in order, so a
	 * token containing "pagewidth" or "pageheight" is handled before any "%". For example, "25%"
	 * with a reference of 800 gives 25*800/100 = 200, and integer division drops the remainder. An
	 * unparseable token, or a null one (which fails at toLowerCase), prints the trace and returns
	 * WRAP_CONTENT.
	 */
	public int getMapSizeHeight(String height, int height_refvalue)
	{
		int result = ViewGroup.LayoutParams.WRAP_CONTENT;
		String tempValue = height;
		try
		{
			if (tempValue.toLowerCase().contains("pagewidth") || tempValue.toLowerCase().contains("pageheight"))
			{
				result = StringUtil.handlePageSize(tempValue);
			} else if (tempValue.indexOf("%") != -1)
			{
				result = Integer.parseInt(tempValue.replace("%", "")) * height_refvalue / 100;
			} else if (tempValue.indexOf("*") != -1 || tempValue.length() == 0)
			{
				result = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else if (tempValue.equalsIgnoreCase("fill_parent") || tempValue.equalsIgnoreCase("fill"))
			{
				result = ViewGroup.LayoutParams.FILL_PARENT;
			} else if (tempValue.equalsIgnoreCase("wrap_content"))
			{
				result = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else
			{
				// Plain numbers are taken as raw pixels, with no density conversion.
				result = Integer.parseInt(tempValue);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Works like getMapSizeHeight but has no fill or wrap keywords. A token such as "fill_parent"
	 * reaches parseInt, which throws, so the method returns its initial WRAP_CONTENT.
	 */
	public int getMapSizeWidth(String width, int width_refvalue)
	{
		int result = ViewGroup.LayoutParams.WRAP_CONTENT;
		String tempValue = width;
		try
		{
			if (tempValue.toLowerCase().contains("pagewidth") || tempValue.toLowerCase().contains("pageheight"))
			{
				result = StringUtil.handlePageSize(tempValue);
			} else if (tempValue.indexOf("%") != -1)
			{
				result = Integer.parseInt(tempValue.replace("%", "")) * width_refvalue / 100;
			} else if (tempValue.indexOf("*") != -1 || tempValue.length() == 0)
			{
				result = ViewGroup.LayoutParams.WRAP_CONTENT;
			} 
			else
			{
				result = Integer.parseInt(tempValue);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Changes the fields of the view's current params and does not call setLayoutParams. The view
	 * must already have params, otherwise the NullPointerException is caught and nothing changes.
	 * No relayout is requested here.
	 */
	public void setMapSize(View view, String size)
	{
		try
		{
			String[] tempSize = size.split(",");
			if (tempSize.length == 2)
			{
				int mapWidth = getMapSizeWidth(tempSize[0], MAPPHONE.Activity_width);
				int mapHeight = getMapSizeHeight(tempSize[1], MAPPHONE.Activity_height);
				view.getLayoutParams().width = mapWidth;
				view.getLayoutParams().height = mapHeight;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a selector in which bdPress is shown when the view is pressed (with the window
	 * focused, or while the view is not focused), selected or focused. The empty state set added
	 * last matches every other case and shows bdNormal. StateListDrawable uses the first entry
	 * that matches, so the catch-all entry has to come after the specific ones.
	 */
	public void setStateDrawable(View view, Drawable bdPress, Drawable bdNormal)
	{
		if(view != null && (bdPress != null||bdNormal != null))
		{
			try
			{
				StateListDrawable stalistDrawable = new StateListDrawable();
				int pressed = android.R.attr.state_pressed;
				int window_focused = android.R.attr.state_window_focused;
				int focused = android.R.attr.state_focused;
				int selected = android.R.attr.state_selected;
				if (bdPress != null)
				{
					stalistDrawable.addState(new int[] { pressed, window_focused }, bdPress);
					stalistDrawable.addState(new int[] { pressed, -focused }, bdPress);
					stalistDrawable.addState(new int[] { selected }, bdPress);
					stalistDrawable.addState(new int[] { focused }, bdPress);
				}
				if (bdNormal != null)
				{
					stalistDrawable.addState(new int[] {}, bdNormal);
				}
				if (bdPress != null || bdNormal != null)
				{
					view.setBackgroundDrawable(stalistDrawable);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Width 0 with weight 1 makes sibling views that get the same params share the parent
	 * LinearLayout's width equally. Any existing params are replaced, so earlier margins are lost.
	 */
	public void setAverageToFill_Horizontal(View view)
	{
		if(view != null)
		{
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
			layoutparams.weight = 1;
			view.setLayoutParams(layoutparams);
		}
	}
	
	/**
	 * Height 0 with weight 1 shares the parent LinearLayout's height equally among siblings with
	 * the same params, and replaces any existing params.
	 */
	public void setAverageToFill_Vertical(View view)
	{
		if(view != null)
		{
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
			layoutparams.weight = 1;
			view.setLayoutParams(layoutparams);
		}
	}
	
	
	/**
	 * Reports whether the point x, y lies inside the view's drawing area on screen. x and y must
	 * be screen coordinates, such as MotionEvent raw values. mRect is scratch space that the
	 * caller may pass in so no new Rect is created; its contents are overwritten.
	 */
	public boolean isInViewZone(View view, Rect mRect, int x, int y)
	{
		if (mRect == null)
		{
			mRect = new Rect();
		}
		view.getDrawingRect(mRect);
		
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// offsetTo moves the rectangle's top-left corner to the view's position on screen and
		// keeps its width and height.
		mRect.offsetTo(location[0], location[1]);
		return mRect.contains(x, y);
	}
}
