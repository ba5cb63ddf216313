package com.lib.Network.volley;

import com.android.volley.*;

/**
 * 使用请求执行网络请求。返回的响应需要为{@link NetworkResponse}。
 */
public interface Network {
    /**
     * 进行Volley请求
     * @param request Volley request {@link Request}
     * @return 返回远程服务器返回的{@link NetworkResponse}
     * @throws {@link VolleyError} 出现请求错误
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
