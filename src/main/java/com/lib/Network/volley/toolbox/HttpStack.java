package com.lib.Network.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 抽象化方法进行HTTP请求
 */
public interface HttpStack {
    /**
     * 进行HTTP请求
     * @param request 需要请求的 {@link Request}
     * @param additionalHeaders 基本请求的{@link Request#getHeaders()}之外需要包括的基本请求
     * @return HTTP服务器返回的{@link HttpResponse }
     * @throws IOException 遇到请求错误
     * @throws AuthFailureError on an authentication failure
     */
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
