package com.zalmevex.commons.utils;

import java.io.IOException;

import okhttp3.Call;

/**
 * HttpUtils 的结果回调，在传入的 Handler 所在线程执行
 */
public interface HttpCallBack {
    void onError(Call call, IOException e);

    void onSuccess(Call call, String response);
}
