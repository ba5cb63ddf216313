/*
 * Request that parses the reply text into an instance of a given class with Gson. The text comes
 * from RequestHelp.parseResult, which runs on the decoded network response; the bean, or a
 * ParseError on failure, then goes to the listeners set up by AppBaseRequest. The constructors
 * pick GET or POST only by whether post data is passed.
 */
package com.lib.Network;

import com.google.gson.Gson;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;

/**
 * 基于AppBaseRequest<T>业务数据处理
 * 
 * @param <T>
 *            传入解析实体类
 */
public class AppJsonBeanRequest<T> extends AppBaseRequest<T> {

	/**
	 * Each request keeps its own Gson instance.
	 */
	Gson gson = new Gson();
	private Class<T> classBean;

	/**
	 * This constructor leaves classBean null, and nothing in this class sets it afterwards.
	 */
	private AppJsonBeanRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public AppJsonBeanRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classz) {
		super(url, listener, errorListener);
		this.classBean = classz;
	}

	public AppJsonBeanRequest(String url, Response.Listener<T> listener, Class<T> classz) {
		// Passes null as the error listener, so the caller is given no error callback.
		super(url, listener, null);
		this.classBean = classz;
	}

	public AppJsonBeanRequest(String url, HashMap<String, String> postData, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classz) {
		super(url, postData, listener, errorListener);
		this.classBean = classz;
	}

	public AppJsonBeanRequest(String url, HashMap<String, String> postData, Response.Listener<T> listener, Class<T> classz) {
		super(url, postData, listener, null);
		this.classBean = classz;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response actualRlt;
		try {
			// Any exception from parseResult or the bean parse becomes a ParseError instead of a success.
			String responseString = RequestHelp.getInstance().parseResult(response, getUrl());

			// A reply with no bean content ("") parses to null, which is still delivered as a
			// success.
			actualRlt = Response.success(gson.fromJson(responseString, classBean), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception ex) {
			actualRlt = Response.error(new ParseError(ex));
		}
		return actualRlt;
	}

}
