package com.Zenvitor.interfaces;

/**
 * 请求回调接口
 */
public interface NetworkCallback {
    /**
     * 回调方法，可放入一个或多个参数，返回结果
     *
     * @param params
     */
    public <T> T call(Object[] params);

}
