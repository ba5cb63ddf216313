/*
 * Callback with two call forms: one object, or a key plus values.
 */
package com.Zenvitor.interfaces;

public interface GeneralCallback {

    public void call(Object data);

    public void call(String key, Object... values);
}
