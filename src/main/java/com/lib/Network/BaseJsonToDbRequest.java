/*
 * Volley request that passes each response through RequestHelp.parseResult, which stores any
 * Set-Cookie value for later requests, and then delivers the Class array given at construction as
 * the success result, along with cache headers from HttpHeaderParser.
 */
package com.lib.Network;

import com.google.gson.Gson;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;

/**
 * 返回json数据的request请求，结果为传入的类数组。
 */
public class BaseJsonToDbRequest<T> extends AppBaseRequest<T> {
	Gson gson = new Gson();
	/**
	 * This array is handed to the listener unchanged as the parsed result. It is not built from
	 * the response body.
	 */
	private Class<T>[] classBean;

	private BaseJsonToDbRequest(int method, String url,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public BaseJsonToDbRequest(String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener, Class<T>[] classBean) {
		super(url, listener, errorListener);
		this.classBean = classBean;
	}

	public BaseJsonToDbRequest(String url, Response.Listener<T> listener,
			Class<T>[] classBean) {
		// The variants without an error listener pass null for it to the superclass.
		super(url, listener, null);
		this.classBean = classBean;
	}

	public BaseJsonToDbRequest(String url, HashMap<String, String> postData,
			Response.Listener<T> listener, Response.ErrorListener errorListener,
			Class<T>[] classBean) {
		super(url, postData, listener, errorListener);
		this.classBean = classBean;
	}

	public BaseJsonToDbRequest(String url, HashMap<String, String> postData,
			Response.Listener<T> listener, Class<T>[] classBean) {
		super(url, postData, listener, null);
		this.classBean = classBean;
	}

	/**
	 * 解析返回数据（提取cookie），成功时返回类数组
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response retRsp;
		try {
			// 提取 data 和 cookie
			RequestHelp.getInstance().parseResult(response, getUrl());
			if (classBean != null && classBean.length > 0) {
			}
			retRsp = Response.success(
					classBean,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// An exception raised while parsing is delivered as a ParseError instead of a success.
			retRsp = Response.error(new ParseError(e));
		}
		return retRsp;
	}

}
