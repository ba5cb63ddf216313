/*
 * Puts a cookie on a CtrlWebViewLayout for the host of a callback URL. The map overload reads the
 * "cookieName" and "cookieValue" entries and then loads the URL. The string overload instead
 * stores the URL's path in SessionStorage under "path" and loads nothing. requestAndSetCookie asks
 * the current LBBaseActivity for "gCook" data, using whatever context the latest get() call
 * stored.
 */
package com.Controller;

import android.content.Context;

import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.interfaces.GeneralCallback;
import com.Zenvitor.view.CtrlWebViewLayout;
import com.lib.Utils.DLog;
import com.lib.db.SessionStorage;
import com.fennetra.platfrom.rcpingan.LBBaseActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * web组件页面控制中心
 */
public class webViewController {

	/**
	 * This static field is overwritten by every get() call, so only the last caller's context is
	 * seen.
	 */
	private static Context mContext;
	
	private static webViewController instance = new webViewController();

	/** WebViewLayout相关操作的回调 **/
	public GeneralCallback webViewCallback = new GeneralCallback() {

		@Override
		public void call(Object obj) {

		}

		@Override
		public void call(String url, Object... params) {

		}
	};

	/**
	 * Always returns the single eagerly created instance and only swaps the stored context.
	 */
	public static webViewController get(Context context) {
		mContext = context;
		return instance;
	}
	
	private webViewController(){}

	/**发起请求设置COOKIE**/
	private void requestAndSetCookie(){
		// Only an LBBaseActivity has mPostdata and requestData, so any other context makes this
		// method do nothing.
		if(mContext instanceof LBBaseActivity){
			LBBaseActivity page = (LBBaseActivity)mContext;
			if(page.mPostdata == null){
				page.mPostdata = new HashMap<String, Object>();
			}
			// The entry goes into the page's own map, so it stays there for that page's later
			// requests unless it is overwritten.
			page.mPostdata.put("dataType", "gCook");
			page.requestData("com_asy_getBaseInfo.action", page.mPostdata, "正在加载...", false, false);
		}
	}

	/**
	 * 检测后并设置WEBVIEW的COOKIE
	 * 
	 * @param wvLayout
	 * @param paramMap
	 * @param callbackUrl
	 */
	public void checkAndSetWebViewCookie(CtrlWebViewLayout wvLayout,
			HashMap<String, Object> paramMap, String callbackUrl) {
		try {
			if (paramMap == null || paramMap.size() == 0 || wvLayout == null) {
				return;
			}
			if(!paramMap.containsKey("cookieName") || !paramMap.containsKey("cookieValue")){
				return;
			}
			if(StringUtil.isEmpty(callbackUrl)){
				return;
			}
			
			DLog.d(getClass().getName(), "checkAndSetWebViewCookie");
			// A value that is not a String throws ClassCastException. The generic catch below
			// prints it, and no cookie is set.
			String cookieName = (String) paramMap.get("cookieName");
			String cookieValue = (String) paramMap.get("cookieValue");
			DLog.d(getClass().getName(), "cookieName=" + cookieName);
			URL URL_Callback = new URL(callbackUrl);
			String domain = URL_Callback.getHost().toString();
			DLog.d("域名", "" + domain);
			wvLayout.setcookie(cookieName, cookieValue, domain);
			// Unlike the four-argument overload, this one also hands callbackUrl to initData after
			// the cookie is set.
			wvLayout.initData(callbackUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置WEBVIEW的COOKIE
	 * 
	 * @param wvLayout
	 * @param cookieName
	 * @param cookieValue
	 * @param callbackUrl
	 */
	public void checkAndSetWebViewCookie(CtrlWebViewLayout wvLayout,
			String cookieName, String cookieValue, String callbackUrl) {
		try {
			// wvLayout is not checked here. A null layout raises an exception inside setcookie,
			// which the generic catch prints, and by then "path" has already been stored.
			if (StringUtil.isEmpty(cookieName)
					|| StringUtil.isEmpty(cookieValue)) {
				return;
			}
			if(StringUtil.isEmpty(callbackUrl)){
				return;
			}
			DLog.d(getClass().getName(), "cookieName=" + cookieName);
			URL URL_Callback = new URL(callbackUrl);
			String domain = URL_Callback.getHost().toString();
			SessionStorage.set("path", URL_Callback.getPath());
			DLog.d("域名", "" + domain);
			wvLayout.setcookie(cookieName, cookieValue, domain);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
