/*
 * Volley image request with the same per-URL headers as the app's data requests and a longer retry
 * policy. It is built from the standard ImageRequest arguments and only replaces the headers and
 * the retry settings.
 */
package com.lib.Network;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.Map;

/**
 * 基于ImageRequest内各种业务数据处理
 */
public class AppImageRequest extends ImageRequest {

    // 后台交互默认超时时间
    public static final int DEFAULT_TIMEOUT_MS = 20 * 1000;
    //后台交互默认重试次数
    public static final int DEFAULT_MAX_RETRIES = 1;
    //后台交互默认重试时间间隔乘数
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    public AppImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                           Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
        this.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT));
        // The header map is built once per request from the URL and returned unchanged on each
        // getHeaders call.
        headerList = RequestHelp.getInstance().init(url);
    }

    private Map<String, String> headerList;

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headerList;
    }
}
