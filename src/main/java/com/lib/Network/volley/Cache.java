package com.lib.Network.volley;

import java.util.Collections;
import java.util.Map;

/**
 * 封装Volley cache
 */
public interface Cache {
    /**
     * 获取给定key的缓存 或null
     * @param key 给定key.
     * @return Entry of key
     */
    public Entry get(String key);

    /**
     * 将entry放入缓存
     * @param key value key
     * @param entry value of key
     */
    public void put(String key, Entry entry);

    /**
     * 初始化例如检查缓存
     */
    public void initialize();

    /**
     * 使给定key过期
     */
    public void invalidate(String key, boolean fullExpire);

    /**
     * 移除一个key
     */
    public void remove(String key);

    /**
     * 清除缓存
     */
    public void clear();

    /**
     * 缓存Entry
     */
    public static class Entry {
        /**
         * HTTP Response内容
         */
        public byte[] data;

        /**
         * 服务端过期Entity标记
         */
        public String etag;

        /**
         * 修改时间
         */
        public long serverDate;

        /**
         * 过期时间, 小于System.currentTimeMillis时已过期
         */
        public long ttl;

        /**
         * 需要刷新的时间, 单位ms
         */
        public long softTtl;

        /**
         * Response返回的头信息
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * 当前系统毫秒值是否超过TTL
         */
        public boolean isExpired() {
            // Expired only once ttl is strictly before now, so a ttl equal to the current
            // millisecond still counts as valid. An entry whose ttl was never set (0) is always
            // expired.
            return this.ttl < System.currentTimeMillis();
        }

        /**
         * 判断是否需要刷新
         * @return 是否需要刷新
         */
        public boolean refreshNeeded() {
            // Same test against softTtl. With softTtl below ttl, an entry can need a refresh while
            // it is still unexpired.
            return this.softTtl < System.currentTimeMillis();
        }
    }

}
