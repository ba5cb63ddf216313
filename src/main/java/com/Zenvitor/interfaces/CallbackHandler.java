package com.Zenvitor.interfaces;

/**
 * 更新UI的接口，包含一个待重写的无参方法
 */
public interface CallbackHandler {
	/**
     * 待重写的更新UI方法，在Activity中的实际调用为ICallbackHandler接口中的updateUI()
     */
    public void call();

}
