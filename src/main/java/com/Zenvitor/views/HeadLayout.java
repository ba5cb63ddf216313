package com.Zenvitor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetra.platfrom.rcpingan.R;

/**
 * Title bar placed in a page's layout (id header). load() fills it from R.layout.page_head: back
 * button (btnReturn inside lReturn), title (title_text) and a right button (btnRight) that stays
 * hidden until setRightText gives it a text.
 */
public class HeadLayout extends LinearLayout {

	View btnReturn = null;
	View lReturn = null;
	TextView titleText = null;
	TextView btnRight = null;

	public HeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the bar into this layout; a second call does nothing.
	 */
	public void load() {
		if (titleText != null) {
			return;
		}
		LayoutInflater.from(getContext()).inflate(R.layout.page_head, this, true);
		btnReturn = findViewById(R.id.btnReturn);
		lReturn = findViewById(R.id.lReturn);
		titleText = (TextView) findViewById(R.id.title_text);
		btnRight = (TextView) findViewById(R.id.btnRight);
		btnRight.setVisibility(View.GONE);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	/**
	 * The listener gets both the button and the area around it, so pages see R.id.btnReturn or
	 * R.id.lReturn.
	 */
	public void setLeftBtnListener(View.OnClickListener listener) {
		btnReturn.setOnClickListener(listener);
		lReturn.setOnClickListener(listener);
	}

	public void setRightText(String text) {
		btnRight.setText(text);
		btnRight.setVisibility(View.VISIBLE);
	}

	public void setRightListening(View.OnClickListener listener) {
		btnRight.setOnClickListener(listener);
	}
}
