/*
 * Three callbacks: a counting-state flag, a failure string, and a success result map.
 */
package com.Zenvitor.interfaces;

import java.util.HashMap;

public interface SmsSendResultListener {

    void onCounting(boolean onCounting);

    void sendFail(String result);

    void sendSuccess(HashMap<String, Object> result);
}
