/*
 * Request that delivers the reply as a plain string taken from RequestHelp.parseResult. An
 * optional callback sees the URL and the text before success is reported; its return value is
 * ignored.
 */
package com.lib.Network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;

/**
 * 基于AppRequest内各种业务数据处理
 */
public class BaseDataRequest extends AppBaseRequest<String> {

    /**
     * GET form.
     */
    public BaseDataRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    /**
     * POST form: the post data gets the login fields and is encoded by the base getBody.
     */
    public BaseDataRequest(String url, HashMap<String, String> postData, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, postData, listener, errorListener);
    }


    private BaseDataRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * An exception from parseResult or the callback becomes a ParseError instead of a success.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The "" start value is only a placeholder; any exception returns an error before the
        // string is used.
        String responseString="";
        try {
        	responseString = RequestHelp.getInstance().parseResult(response, getUrl());
        	if(callback!=null){
        		// Unlike AppJsonRequest, the callback's return value does not stop delivery.
        		callback.call(new Object[]{requestUrl, responseString});
        	}
        } catch (Exception ex) {
            ex.printStackTrace();
            return Response.error(new ParseError(ex));
        }
        // The text is delivered unchanged, with cache headers taken from the response.
        return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
    }

}
