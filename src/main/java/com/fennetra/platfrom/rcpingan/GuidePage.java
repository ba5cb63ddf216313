/*
 * Shows the first-launch guide and records that it was seen. One full-screen page is built per
 * drawable in the list, and the last page gets a button near the bottom. Tapping that button or
 * flinging past the end calls enterHomePage, which opens MainActivity, stores the current app
 * version name under GUIDE_CODE and closes the guide. isNeedGuide compares that stored value with
 * the running version, so the guide returns whenever the version name changes.
 */
package com.fennetra.platfrom.rcpingan;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.lib.CommonData.MAPPHONE;
import com.lib.UIViews.ViewPageLayout;
import com.lib.Utils.BitmapUtils;
import com.lib.db.LocalStorage;

/**
 * 使用框架已经提供的功能实现导航页面的需求，
 * 
 */
public class GuidePage extends LBBaseActivity {
	public static final String GUIDE_CODE = "GUIDE_CODE";

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_guide;
	}

	@Override
	protected void init_bundle_params(Bundle bundleExtra) {
	}

	@Override
	protected void init_head_params() {
	}

	@Override
	protected void init_foot_params() {
	}

	@Override
	protected void init_body_params() {
		// Adding drawables here adds pages, and the button always goes on the last one.
		int[] imgsInRaw = new int[] { R.drawable.before_2 };

		View[] viewArray = new View[imgsInRaw.length];
		for (int i = 0; i < viewArray.length; i++) {
			// 为每个引导页初始化一个容器
			RelativeLayout layout = new RelativeLayout(this);
			ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(mParams);
			// RGB_565 decodes at two bytes per pixel without alpha, which halves memory against
			// ARGB_8888 for these full-screen images.
			layout.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.getInstance().readBitmap_Resource(this, imgsInRaw[i], Bitmap.Config.RGB_565)));
			viewArray[i] = layout;
			// With one image, the first page is also the last and gets the button.
			if (i == viewArray.length - 1) {// 最后一个页面
				Button btnButton = new Button(this);
				btnButton.setText("");
				btnButton.setPadding(0, 0, 0, 0);
				btnButton.setTextSize(18);
				btnButton.setGravity(Gravity.CENTER);
				btnButton.setTextColor(getResources().getColor(R.color.red));
				btnButton.setBackgroundResource(R.drawable.btn_get_check);
				// Sized from screen width: on a 1080-pixel-wide screen the button is 540 by 162
				// pixels, since the cast truncates.
				RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams (
						(int) (MAPPHONE.ScreenWidth*0.5),(int) (MAPPHONE.ScreenWidth*0.15));
				btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				btnparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnparams.setMargins(0, 0, 0, 5);
				btnButton.setLayoutParams(btnparams);
				layout.addView(btnButton);
				btnButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						enterHomePage();
					}
				});
			}
		}

		// 初始化导航页容器
		ViewPageLayout vl = (ViewPageLayout) findViewById(R.id.viewPageView);
		vl.init(this, viewArray);
		// A fling beyond the last page leaves the guide the same way the button does.
		vl.setFlingEndListener(new ViewPageLayout.IFlingEndListener() {
			@Override
			public void doFlingEndAction() {
				enterHomePage();
			}
		});
	}

	void enterHomePage() {
		 JumpPageUtils.jump2PageWithDefaultAnim(
		 this,MainActivity.class);
		 // Records the version so isNeedGuide returns false on the next launch with the same
		 // version.
		 setGuideCode();
		 finish();
	}

	@Override
	protected void init_finished() {
	}

	@Override
	protected String getStatisticPageID() {
		return null;
	}

	@Override
	protected void updateView_success(String requestUrl, Object retData) {
	}

	@Override
	protected void updateView_fail(String requestUrl, String failInfo) {

	}

	@Override
	public String inBackgroundHandler(String requestUrl, String retData) {
		return null;
	}

	@Override
	protected void destroy() {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void reloadData() {

	}

	/**
	 * 功能：设置应用打开时，是否弹出app启动页。
	 */
	public void setGuideCode() {
		LocalStorage.set(GUIDE_CODE, MAPPHONE.appVersionName);
	}

	/**
	 * 功能：检测本地是否存在允许弹出本地启动页的标志，如果存在、不弹出启动页方则弹出应用启动页面
	 */
	public static boolean isNeedGuide() {
		// Nothing stored yet means the guide was never completed.
		if (StringUtil.isEmpty(LocalStorage.get(GUIDE_CODE).toString())) {
			return true;
		}
		// A value stored under a different version name also shows the guide again.
		if (!LocalStorage.get(GUIDE_CODE).equals(MAPPHONE.appVersionName)) {
			return true;
		}
		return false;
	}

}
