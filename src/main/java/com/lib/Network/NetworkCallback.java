/*
 * Single-method callback that takes an Object array and returns a T.
 */
package com.lib.Network;

/**
 * 网络请求的回调接口，返回类型为T
 */
public interface NetworkCallback<T> {
	T call(Object[] params);
}
