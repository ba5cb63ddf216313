package com.Zenvitor.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennetra.platfrom.rcpingan.MainActivity;
import com.fennetra.platfrom.rcpingan.R;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 跳转页面工具，包含带默认动画及自定义动画效果的跳转等
 */
public class JumpPageUtils {

	/**
	 * Prefixes are matched case-insensitively, and null never matches.
	 */
	private static boolean checkUrlTAG(String url) {
		return url != null
				&& (url.toLowerCase().startsWith("ctrl://") || url
						.toLowerCase().startsWith("wapget://")||url
						.toLowerCase().startsWith("wappost://"));
	}
	
	private static String hanleUrlTag(String url) {

		String returnUrl = url;
		if (checkUrlTAG(url)) {
			if (url.contains("{") && url.contains("}")) {
				returnUrl = url.substring(url.indexOf("//") + 2,
						url.indexOf("{"));

			} else {
				returnUrl = url.substring(url.indexOf("//") + 2).trim();
			}
			
			if(is_yb_url(returnUrl)){
				returnUrl=Configuration_YB.getProperty(returnUrl);				
			}
			
		}
		return returnUrl;
	}
	
	public static void jump2PageWithDefaultAnim_check(Activity fromcontext, String url) {
		try {
			if (checkUrlTAG(url)) {
				if (url.startsWith("ctrl://")) {
					if (url.contains("{") && url.contains("}")) {
						String jsonParams = url.substring(url.indexOf("{"));
						JSONObject jsonObject =new JSONObject(jsonParams);
						boolean tUserType = jsonObject.has("userType");
						// A route whose JSON has a non-empty userType starts no page here; every
						// other ctrl route opens the named class.
						if(tUserType&&!StringUtil.isEmpty(jsonObject.getString("userType"))){
							
						}else{
							jump2PageWithDefaultAnim(fromcontext,
									Class.forName(hanleUrlTag(url)),
									getParams(url));
						}						
					}else{
						jump2PageWithDefaultAnim(fromcontext,
								Class.forName(hanleUrlTag(url)),
								getParams(url));
					}
				} else if (url.toLowerCase().startsWith("wapget://")) {
				} else if (url.toLowerCase().startsWith("wappost://")) {
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void jump2PageWithDefaultAnim(Activity fromcontext, String url) {
		try {

			if (checkUrlTAG(url)) {
				if (url.startsWith("ctrl://")) {
					
					jump2PageWithDefaultAnim(fromcontext,
							Class.forName(hanleUrlTag(url)),
							getParams(url));
				} else if (url.toLowerCase().startsWith("wapget://")) {
				} else if (url.toLowerCase().startsWith("wappost://")) {
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static Bundle getParams(String url) {
		// Returns null when the URL has no braces or the JSON fails to parse. The JSON runs from
		// the first "{" to the end of the URL.
		Bundle bundle= null;
		if (url.contains("{") && url.contains("}")) {
			String jsonParams = url.substring(url.indexOf("{"));
			try {
				JSONObject jsonObject =new JSONObject(jsonParams);
				Iterator<String> iter = jsonObject.keys();
				bundle= new Bundle();
				while (iter.hasNext()) {
					String key = iter.next();
					// getString turns non-string values into text, so {"n":5} stores "5".
					String value= jsonObject.getString(key);
					bundle.putString(key, value);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bundle;
	}

	// 启动一个新界面，并使用默认的动画效果
	public synchronized static void jump2PageWithDefaultAnim(
			Activity fromcontext, Class<?> cls) {

		Intent intent = new Intent(fromcontext, cls);
		fromcontext.startActivity(intent);
		fromcontext.overridePendingTransition(R.layout.zoominfromright,
				R.layout.zoomouttoleft);
	}

	// 启动一个新界面，并使用默认的动画效果
	public synchronized static void jump2PageWithDefaultAnim(
			Activity fromcontext, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(fromcontext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		fromcontext.startActivity(intent);
		fromcontext.overridePendingTransition(R.layout.zoominfromright,
				R.layout.zoomouttoleft);
	}

	// 启动一个新界面，并使用自定义的动画效果
	public synchronized static void jump2PageWithDefaultAnim(
			Activity fromcontext, Class<?> cls, int enterAnim, int exitAnim) {
		Intent intent = new Intent(fromcontext, cls);
		fromcontext.startActivity(intent);
		fromcontext.overridePendingTransition(enterAnim, exitAnim);
	}

	// 跳转到首页，带动画效果
	public synchronized static void jumpToIndex(Activity fromcontext,
			Bundle bundle) {
		Intent intent = new Intent(fromcontext, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP closes every activity above an existing MainActivity and
		// delivers the Intent to that instance through onNewIntent instead of recreating it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		fromcontext.startActivity(intent);
		fromcontext.overridePendingTransition(R.layout.zoominfromright,
				R.layout.zoomouttoleft);
	}

	// 跳转到首页，带动画效果并弹出登录窗口
	public synchronized static void jumpToIndexAndShowLogin(
			Activity fromcontext) {
		Bundle bundle = new Bundle();
		// The home page receives resultFlag "2" as its extra.
		bundle.putString("resultFlag", "2");
		jumpToIndex(fromcontext, bundle);
	}

	/**
	 * 
	 * 跳转到指定的界面，该界面之上的界面均被关闭
	 * 
	 * @param fromcontext
	 *            当前界面
	 * @param cls
	 *            表示将要到达的界面
	 * @param bundle
	 *            包裹对象
	 */
	public synchronized static void jumpToPage_UseLast(Activity fromcontext,
			Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(fromcontext, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		fromcontext.startActivity(intent);
		fromcontext.overridePendingTransition(R.layout.zoominfromright,
				R.layout.zoomouttoleft);
	}

	/**
	 * 跳转到指定的界面，该界面之上的界面均被关闭，并返回结果值
	 * 
	 * @param fromcontext
	 *            当前界面
	 * @param cls
	 *            表示将要到达的界面
	 * @param bundle
	 *            包裹对象
	 * @param resultCode
	 *            返回码
	 */

	public synchronized static void jumpToPage_UseLastAndReturnResult(
			Activity fromcontext, Class<?> cls, Bundle bundle, int resultCode) {
		Intent intent = new Intent(fromcontext, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The same Intent is set as the current activity's result before the target is started.
		fromcontext.setResult(resultCode, intent);
		fromcontext.startActivity(intent);
		fromcontext.overridePendingTransition(R.layout.zoominfromright,
				R.layout.zoomouttoleft);
	}
	
	
	private static boolean is_commonpay_url(String url){
		return url.contains("?merchantNum");
	}

	public static  boolean is_yb_url(String url) {
		// Null or empty names are never looked up in Configuration_YB.
		return StringUtil.isEmpty(url)?false:Configuration_YB.hasPropertyKey(url);
	}

	public synchronized static void jump2PageWithDefaultAnimAndReturnResult(
			Activity fromcontext, Class<?> cls, int requestCode) {
		Intent intent = new Intent(fromcontext, cls);
		fromcontext.startActivityForResult(intent, requestCode);
		fromcontext.overridePendingTransition(R.layout.zoominfromright,
				R.layout.zoomouttoleft);
	}

	public synchronized static void jump2PageWithDefaultAnimAndReturnResult(
			Activity fromcontext, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(fromcontext, cls);
		// Unlike the other Bundle overloads, this one has no null check, so callers must pass a
		// bundle.
		intent.putExtras(bundle);
		fromcontext.startActivityForResult(intent, requestCode);
		fromcontext.overridePendingTransition(R.layout.zoominfromright,
				R.layout.zoomouttoleft);
	}
}
