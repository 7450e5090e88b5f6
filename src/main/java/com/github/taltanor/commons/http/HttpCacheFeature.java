/*
 * HttpFeature marker constants that each hold a cache time in seconds: 60 for HAS_CACHE and 0 for
 * NO_CACHE. Enum constants are single shared objects, so setCache_time changes the value for every
 * user.
 */
package com.github.taltanor.commons.http;

public enum HttpCacheFeature implements HttpFeature {
    /**
     * 有缓存，缓存时间60S
     */
    HAS_CACHE(60),

    /**
     * 无缓存
     */
    NO_CACHE(0);

    private int cache_time;

    HttpCacheFeature(int cache_time) {
        this.cache_time = cache_time;
    }

    public int getCache_time() {
        return cache_time;
    }

    public void setCache_time(int cache_time) {
        this.cache_time = cache_time;
    }
}
