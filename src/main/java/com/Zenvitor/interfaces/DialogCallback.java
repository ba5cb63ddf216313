package com.Zenvitor.interfaces;

/**
 * 绑定Dialog隐藏事件的回调
 */
public interface DialogCallback {

    /**
     * 回调的方法
     *
     * @param isConfirmed
     */
    public void dissmissCallback(boolean isConfirmed, String params);
}
