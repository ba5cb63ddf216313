package com.lib.Network.volley;

import com.android.volley.*;

/**
 * 在请求时封装超时和重试的策略。
 */
public interface RetryPolicy {
    /**
     * 返回当前请求的超时时间
     */
    public int getCurrentTimeout();

    /**
     * 返回当前超时次数
     */
    public int getCurrentRetryCount();

    /**
     * 进行重试
     * @param error 重试失败时调用
     * @throws VolleyError 不重试时抛出异常
     */
    public void retry(VolleyError error) throws VolleyError;
}
