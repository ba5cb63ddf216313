package com.lib.Network.volley;

import com.android.volley.*;

/**
 * Response类用来封装网络或缓存返回的Parse后的数据.
 * 
 */
public class Response<T> {

    /** 回调接口 */
    public interface Listener<T> {
        /** Called when a response is received. */
        public void onResponse(T response);
    }

    /** 返回Response错误 */
    public interface ErrorListener {
        /**
         * Callback method that an error has been occurred with the
         * provided error code and optional user-readable message.
         */
        public void onErrorResponse(VolleyError error);
    }

    /**
     * 生成成功Response
     * @param result 解析结果
     * @param cacheEntry Cache.Entry or null
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * 生成错误Response
     * @param error 解析错误
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** 中间Response */
    public boolean intermediate = false;

    /** 返回值. */
    public final T result;

    /** 缓存. */
    public final Cache.Entry cacheEntry;

    /** 错误信息, 成功时为null. */
    public final VolleyError error;

  
    /**
     * The success form leaves error null, which is all isSuccess checks. cacheEntry may be null.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * Private ctor for errors.
     * @param error Error details
     */
    private Response(VolleyError error) {
        // The failure form leaves result and cacheEntry null, so check isSuccess before reading
        // either.
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /**
     * 判断是否成功.
     */
    public boolean isSuccess() {
        // Success depends only on error, so a null result can still be a success.
        return error == null;
    }
}
