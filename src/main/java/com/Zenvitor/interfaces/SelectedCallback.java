package com.Zenvitor.interfaces;

/**
 * 选择完成后的确定回调事件
 */
public interface SelectedCallback {

    /**
     * 回调的方法
     *
     * @param Type
     * @param SelectedDate
     */
    public void selectedCallback(int Type, String SelectedDate);
}
