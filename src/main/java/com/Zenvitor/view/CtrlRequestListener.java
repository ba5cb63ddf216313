/*
 * Callback pair receiving either a response string or an exception.
 */
package com.Zenvitor.view;

public interface CtrlRequestListener {
    public void onComplete(String response);

    public void onException(Exception e);
}
