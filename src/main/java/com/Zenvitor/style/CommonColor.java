/*
 * Shared ARGB color palette held as int constants, plus three helpers that build two-color
 * ColorStateLists through StyleUtils. Several constants alias others, so changing a base color
 * also changes its aliases. For example, editing FONT_GRAY changes MARKET_PRICE_BRIGHT and
 * GROUP_TITLE, and editing FONT_BORDER changes both price "DARK" colors.
 */
package com.Zenvitor.style;

import android.content.res.ColorStateList;

import com.lib.Utils.StyleUtils;

public class CommonColor {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// 规定统一的调色板
	// 全局字体规定
	public static final int FONT_BLACK = 0xFF333333;
	public static final int FONT_BORDER = 0xFFBBBBBB;
	public static final int FONT_GREEN = 0xFF309217;
	public static final int FONT_BLUE = 0xFF0064FF;
	public static final int FONT_RED = 0xFFE60000;
	public static final int FONT_GRAY = 0xFF999999;
	public static final int FONT_GRAY2 = 0xFF888888;
	public static final int FONT_BORDER2 = 0xFFB0B0B0;
	// 按钮字体
	public static final int FONT_BTN_PRESS = FONT_BLUE;
	/**
	 * Builds a new ColorStateList on every call, passing FONT_BLACK first and then FONT_BTN_PRESS,
	 * which equals FONT_BLUE.
	 */
	public static final ColorStateList FONT_BUTTON_STATE()
	{
		return StyleUtils.getInstance().createColorStateList(FONT_BLACK,FONT_BTN_PRESS);
	}
	/**
	 * General form of the helpers above: the caller supplies both colors, in the same order.
	 */
	public static final ColorStateList FONT_PRESS_STATE(int nColor,int nPressColor)
	{
		return StyleUtils.getInstance().createColorStateList(nColor,nPressColor);
	}
	public static final ColorStateList FONT_LINKBUTTON_STATE()
	{
		return StyleUtils.getInstance().createColorStateList(FONT_BLUE,FONT_RED);
	}
	public static final int FONT_WHITE = 0xFFFFFFFF;
	public static final int FONT_GRAY_DARK = 0xFFD2D2D2;

	// DIV 按下状态的背景
	public static final int BG_DIV_PRESS = 0x33C0DDFB;

	// 倒计时的颜色
	public static final int DJS_STARTING = 0xFF333333;
	public static final int DJS_ENDED = 0xFFBBBBBB;

	// 市场价 专门绘制用
	public static final int MARKET_PRICE_BRIGHT = FONT_GRAY;
	public static final int MARKET_PRICE_DARK = FONT_BORDER;
	// 秒杀价 专门绘制用
	public static final int SPECIAL_PRICE_BRIGHT = FONT_RED;
	/**
	 * Has the same value, 0xFFBBBBBB, as MARKET_PRICE_DARK and DJS_ENDED.
	 */
	public static final int SPECIAL_PRICE_DARK = FONT_BORDER;
	// 综合排序的分组标题 颜色
	public static final int GROUP_TITLE = FONT_GRAY;
}
