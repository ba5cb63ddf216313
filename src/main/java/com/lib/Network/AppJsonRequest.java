/*
 * Request that turns the reply into a map and sends its data as multipart/form-data, optionally
 * with a file. Parsing runs parseResult, then URL-decodes the text, logs it and builds a map
 * through GsonUtils. If a callback is set it sees the URL and decoded text before delivery.
 * getBody adds the login fields the same way as the base class, but builds a multipart body with
 * POST_BOUNDS rather than an encoded one. filePath must be set before the queue asks for the body.
 */
package com.lib.Network;

import android.os.Handler;

import com.Zenvitor.Utils.StringUtil;
import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lib.CommonData.Constant;
import com.lib.Utils.DLog;
import com.lib.Utils.GsonUtils;
import com.login.LoginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于AppRequest内各种业务数据处理
 */
public class AppJsonRequest extends AppBaseRequest<Map<String, Object>> {
    
    /**
     * The same boundary is used in the Content-Type header and when building the body, so both
     * must stay in step.
     */
    static String POST_BOUNDS = "0xKhTmLbOuNdArY";
    
    Gson gson = new Gson();
    
    public AppJsonRequest(String url, Response.Listener<Map<String, Object>> listener) {
        // GET request with no error listener.
        super(url, listener, null);
    }
    
    public AppJsonRequest(String url, Response.Listener<Map<String, Object>> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
    
    public AppJsonRequest(String url, HashMap<String, String> postData, Response.Listener<Map<String, Object>> listener) {
        super(url, postData, listener, null);
    }
    
    public AppJsonRequest(String url, HashMap<String, String> postData, Response.Listener<Map<String, Object>> listener, Response.ErrorListener errorListener) {
        super(url, postData, listener, errorListener);
    }
    
    private AppJsonRequest(int method, String url, Response.Listener<Map<String, Object>> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
    
    @Override
    protected Response<Map<String, Object>> parseNetworkResponse(NetworkResponse response) {
        Response<Map<String, Object>> actualRlt;
        try {
            String responseString = RequestHelp.getInstance().parseResult(response, getUrl());
            
            // The text is URL-decoded before it is logged and parsed, so the map holds decoded
            // values.
            responseString = StringUtil.urlDecode(responseString);
            DLog.d("url",requestUrl);
        	DLog.d(requestUrl,responseString);
            Map<String, Object> resultMap = GsonUtils.toMap(responseString);
            if(callback!=null){
            	// A non-null string from the callback makes this method return null instead of a
            	// Response, even though the map was already built.
            	String ret = (String) callback.call(new Object[]{requestUrl, responseString});
            	if(ret!=null){
            		return null;
            	}
            }
            actualRlt = Response.success(resultMap, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception ex) {
            ex.printStackTrace();
            actualRlt = Response.error(new ParseError(ex));
        }
        return actualRlt;
    }
    
    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + POST_BOUNDS;
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError {
        // Stays null when there is neither a file nor any post data, so no body is sent.
        byte[] body=null;
        if (LoginUtil.getinterface().isLogin())// 登录状态
        {
            if (postData == null)
                postData = new HashMap<String, String>();
            postData.put(Constant.MEMBER_ID, LoginUtil.getinterface().memberId());
            postData.put(Constant.APP_TOKEN, LoginUtil.getinterface().appToken());
        }
        // A non-empty file path takes priority and builds a body with the file included, even if
        // postData is null or empty.
        if(!StringUtil.isEmpty(filePath)){
        	body = RequestHelp.getInstance().getPostData(postData,POST_BOUNDS,filePath);
    	}else if (postData != null && postData.size() > 0) {
            body = RequestHelp.getInstance().getPostData(postData,POST_BOUNDS);
        }
        return body;
    }
    
    /**
     * Read in getBody, so it has to be assigned before the request is added to the queue.
     */
    public String filePath = null;
    public Handler handler;
}
