/*
 * A LinearLayout whose three constructors each store the Context through init, and which keeps an
 * index that starts at 3 and is replaced by setIndex. It implements View.OnClickListener with an
 * empty onClick, so clicks sent to it do nothing. The url fields are public strings that other
 * code can read or replace.
 */
package com.Zenvitor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CtrlFootLayout extends LinearLayout implements
		View.OnClickListener {

	private Context context;

	private int index = 3;
	private LinearLayout foot;

	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;

	public String url2 = "bill_jsp_billMainInfoIndex.action";
	public String url3 = "preference_jsp_preferenceIndex.action";
	public String url4 = "card_jsp_cardIndex.action";
	public String url5 = "lifeAssist_jsp_lifeAssistIndex.action";

	public CtrlFootLayout(Context context) {
		super(context);
		init(context);
	}

	public CtrlFootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public CtrlFootLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setIndex(int inx) {
		index = inx;
	}

	private void init(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
	}

}
