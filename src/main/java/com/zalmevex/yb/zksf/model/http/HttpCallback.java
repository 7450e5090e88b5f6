/*
 * Base class for request listeners: subclasses supply onSuccess, and errors go through onError
 * into onFailure, which ignores them unless overridden.
 */
package com.zalmevex.yb.zksf.model.http;

/**
 * 请求回调；失败时调用 onError，未覆盖时转给 onFailure
 */
public abstract class HttpCallback {

    public abstract void onSuccess(String result);

    public void onError(Throwable ex, boolean isOnCallback) {
        onFailure(ex, isOnCallback);
    }

    public void onFailure(Throwable ex, boolean isOnCallback) {
    }
}
