package com.lib.Network.volley;

import com.android.volley.*;

/**
 * 对返回{@link Response}进行排列
 */
public interface ResponseDelivery {
    /**
     * 请求结果并发送reponse到UI线程，调用{@link Request#deliverResponse(Object)}.
     * @param request Origin request
     * @param response Parsed response from the network
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 请求结果并发送reponse到UI线程，在Response被发送后调用{@link Runnable}.
     * @param request Origin request
     * @param response Parsed response from the network
     * @param runnable Runnable to be executed after the Response is delivered
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * 发送返回错误.
     * @param request Origin request
     * @param error {@link VolleyError}
     */
    public void postError(Request<?> request, VolleyError error);
}
