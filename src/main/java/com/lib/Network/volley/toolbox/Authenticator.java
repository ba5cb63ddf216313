package com.lib.Network.volley.toolbox;

import com.android.volley.AuthFailureError;

/**
 * An interface for retrieving the user's authentication token for arbitrary accounts.
 *
 */
public interface Authenticator {
    /**
     * 返回授权字符串，如果没有，返回null
     * at the time of return.
     *
     * @throws AuthFailureError 未能连接到服务器
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * 注销Authentication token,如果token 失效，重试
     * at the time of return and later uses will receive fresh tokens.
     * @param authToken An authentication token to invalidate.
     */
    public void invalidateAuthToken(String authToken);
}
