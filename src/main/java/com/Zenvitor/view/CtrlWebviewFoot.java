/*
 * Browser footer bar with four image buttons that drive an attached CtrlWebView: back, forward,
 * reload and stop. Every constructor runs init to build the bar. setWebview must be called before
 * any click does anything, because each handler returns early while webview is null. The page host
 * calls setOnPageLoadStart and setOnPageLoadFinished, which swap the button images and toggle
 * isCanStop, the flag that gates the stop button.
 */
package com.Zenvitor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lib.CommonData.MAPPHONE;
import com.fennetra.platfrom.rcpingan.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CtrlWebviewFoot extends LinearLayout {
	private LinearLayout foot;
	private ImageView btnBack, btnForword, btnRefresh,btnStop;
	private CtrlWebView webview;
	/**
	 * True only between setOnPageLoadStart and the next setOnPageLoadFinished. It starts false, so
	 * stop does nothing before the first load begins.
	 */
	private boolean isCanStop;
	private void init(Context context) {
		// Inflated with no parent so it can be added below with explicit margin params.
		foot = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_foot_webview, null);
		btnBack = (ImageView) foot.findViewById(R.id.ivGoBack);
		btnForword = (ImageView) foot.findViewById(R.id.ivForword);
		btnRefresh = (ImageView) foot.findViewById(R.id.ivRefresh);
		btnStop=(ImageView) foot.findViewById(R.id.ivStop);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (webview == null)
					return;
				if (webview.canGoBack()) {
					webview.goBack();// 返回上一页
				}
			}
		});
		btnForword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (webview == null)
					return;
				if (webview.canGoForward()) {
					webview.goForward();// 前进下一页
				}
			}
		});
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (webview == null)
					return;
				webview.reload();
			}
		});
		btnStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webview == null)
					return;
				// Stop follows the load-start and load-finish calls, not the webview's own loading
				// state.
				if(isCanStop)
				webview.stopLoading();
			}
		});
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Vertical margins scale with screen width: with Activity_width 720, 0.015 * 720 = 10.8,
		// which is truncated to 10 px.
		params.topMargin = (int) (0.015 * MAPPHONE.Activity_width);
		params.bottomMargin = (int) (0.015 * MAPPHONE.Activity_width);
		addView(foot, params);
		setBackgroundResource(R.drawable.bg_browser);
	}

	public CtrlWebviewFoot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CtrlWebviewFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CtrlWebviewFoot(Context context) {
		super(context);
		init(context);
	}
	
	public void setWebview(CtrlWebView webview) {
		this.webview = webview;
	}
	/**
	 * Reads the webview's current history so back and forward show the pressed image only when
	 * that move is possible. It also closes the window in which stop works.
	 */
	public void setOnPageLoadFinished(){
		if(webview != null && webview.canGoBack()){
			btnBack.setImageResource(R.drawable.left1_press);//设置成可以返回的图片
		}
		else{
			btnBack.setImageResource(R.drawable.left1);
		}
		if(webview != null && webview.canGoForward()){
			btnForword.setImageResource(R.drawable.right1_press);
		}
		else{
			btnForword.setImageResource(R.drawable.right1);//设置成不可前进的图片
		}
		btnRefresh.setImageResource(R.drawable.refresh1_press);//设置成可以点击的图片
		isCanStop=false;
		btnStop.setImageResource(R.drawable.delete1);//设置成不可停止的图片
	}
	/**
	 * Enables stop for the load that is now starting, until setOnPageLoadFinished clears it.
	 */
	public void setOnPageLoadStart(){
		isCanStop=true;
		btnStop.setImageResource(R.drawable.delete1_press);
	}
}
