/*
 * Callback for the zalmevex HttpUtils: onSuccess receives the full body text, onError the call and
 * the IOException.
 */
package com.zalmevex.commons.utils;

import java.io.IOException;

import okhttp3.Call;

/**
 * HttpUtils 的请求回调，在传入的 Handler 所在线程执行
 */
public interface HttpCallBack {

    void onError(Call request, IOException e);

    void onSuccess(Call request, String result);
}
