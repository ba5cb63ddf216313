package com.lib.Network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lib.Core.BaseApplication;

/**
 * The one Volley request queue of the app, made from the application context.
 */
public class RequestManager {

	private static RequestManager instance;

	private final RequestQueue mRequestQueue;

	private RequestManager(Context context) {
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	/**
	 * Made from BaseApplication on first use if BaseApplication.onCreate has not done it yet.
	 */
	public static RequestQueue getRequestQueue() {
		return getInstance(BaseApplication.getInstance()).mRequestQueue;
	}

	public <T> void addRequest(Request<T> request) {
		mRequestQueue.add(request);
	}
}
