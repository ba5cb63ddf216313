/*
 * Base Volley request for the app's own endpoints. The constructor fixes the headers for the URL
 * through RequestHelp, turns off caching and sets a 30 s timeout with no retries. getBody adds the
 * member id and token to the post data when the user is logged in, packs the data through
 * RequestHelp and encodes the result with CLIENT_ID through CoderForApp. Subclasses supply only
 * parseNetworkResponse, and each parsed result goes to the success listener.
 */
package com.lib.Network;

import com.lib.CommonData.Constant;
import com.lib.CommonData.MAPPHONE;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lib.Utils.CoderForApp;
import com.login.LoginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于AppRequest内各种业务数据处理
 */
public abstract class AppBaseRequest<T> extends Request<T> {

	private static final String PROTOCOL_CONTENT_TYPE = "text/xml";

	/**
	 * With DEFAULT_MAX_RETRIES at 0, each request makes a single attempt of up to 30 000 ms.
	 */
	public static final int DEFAULT_TIMEOUT_MS = 30000;
	// 后台交互默认重试次数
	public static final int DEFAULT_MAX_RETRIES = 0;
	// 后台交互默认重试时间间隔乘数
	public static final float DEFAULT_BACKOFF_MULT = 1f;

	/**
	 * The empty map here is replaced in the constructor by the headers RequestHelp builds for the
	 * URL.
	 */
	protected Map<String, String> headerList = new HashMap<>();

	protected final Response.Listener<T> mListener;

	protected HashMap<String, String> postData;

	protected NetworkCallback callback = null;

	protected String requestUrl = null;

	public AppBaseRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	public AppBaseRequest(String url, HashMap<String, String> postData, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Method.POST, url, listener, errorListener);
		// The caller's map is stored as given, so the login fields that getBody adds later end up
		// in that same map.
		this.postData = postData;
	}

	public AppBaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.requestUrl = url;
		// Headers are fixed once, when the request is built, and are not rebuilt for each send.
		this.headerList = RequestHelp.getInstance().init(requestUrl);
		this.mListener = listener;
		// 不缓存
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT));
	}

    public void setCallback(NetworkCallback callback){
        this.callback=callback;
    }

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headerList;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/**
	 * 获取post内容类型
	 * @return
	 */
	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {

		byte[] dataResult = null;
		// When logged in, memberId and appToken are added, creating the map if none was given, so
		// a GET request with no data still gets a body holding them.
		if (LoginUtil.getinterface().isLogin())// 登录状态
		{
			if (postData == null)
				postData = new HashMap<>();
			postData.put(Constant.MEMBER_ID, LoginUtil.getinterface().memberId());
			postData.put(Constant.APP_TOKEN, LoginUtil.getinterface().appToken());

		}

		// With no entries dataResult stays null, and that null is still passed to the encoder.
		if (postData != null && postData.size() > 0) {
			dataResult = RequestHelp.getInstance().getPostData(postData);
		}

		// Relies on MAPPHONE.CLIENT_ID having been set by initInstance; before that it is null.
		return CoderForApp.getinterface().encode(MAPPHONE.CLIENT_ID, dataResult);
	}
}
