/*
 * A VolleyError subtype built either from the NetworkResponse that came back or with no details at
 * all.
 */
package com.lib.Network.volley;

import com.android.volley.*;

/**
 * 服务器返回错误码，即非2xx代码。
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) { super(response); }

    public ServerError() {
        super();
    }
}
