/*
 * A TextView whose three-argument constructor sets a title in white text and passes a type string
 * to setColor; the class constants give three such types.
 */
package com.lib.UIViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class TagView extends TextView {
	
	public static final String TYPE_RED = "red";
	public static final String TYPE_BLUE = "blue";
	public static final String TYPE_GRAY = "gray";
	
	public TagView(Context context,String title,String type) {
		super(context);
		this.init(title, Color.WHITE, type);
	}

	/**
	 * The inflation constructors set no text or colour, so callers must call init themselves.
	 */
	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Sets the title, hands the type to setColor, then applies textColor; the three-argument
	 * constructor passes Color.WHITE here.
	 */
	public void init(String title,int textColor,String type){
		this.setText(title);
		this.setColor(type);
		this.setTextColor(textColor);
	}
	
	public void setColor(String type){
	}
}
