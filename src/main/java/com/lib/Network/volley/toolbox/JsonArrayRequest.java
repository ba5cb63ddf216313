package com.lib.Network.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Volley支持请求JSON http格式响应的数据
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {

    /**
     * 创建JsonArrayRequest并指定回应和错误回调
     * @param url URL to fetch the JSON from
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors.
     */
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A GET request with a null body, so JsonRequest has no payload to send.
        super(Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> result;
        try {
            // Decodes with the charset taken from the response headers. An unknown charset name
            // throws UnsupportedEncodingException, which is returned below as a ParseError.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Malformed JSON becomes a ParseError too; no exception leaves this method.
            result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
