package com.Zenvitor.interfaces;

/**
 * 更新UI的接口
 */
public interface ICallbackHandler {
    /**
     * 无延迟更新UI的方法。
     *
     * @param handler
     */
    public void updateUI(CallbackHandler handler);

    /**
     * 带延迟毫秒数的更新UI的方法。
     *
     * @param handler
     * @param delayMillis
     */
    public void updateUI(CallbackHandler handler, long delayMillis);

}
