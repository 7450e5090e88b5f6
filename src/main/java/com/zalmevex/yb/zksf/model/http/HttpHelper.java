/*
 * Bridges an HTTP request to an Android Handler; isGet false sends POST. The response text arrives
 * as a message with the caller's what, and any error arrives as an empty message with what 0, so a
 * caller that passes 0 cannot tell success from failure.
 */
package com.zalmevex.yb.zksf.model.http;

import android.content.Context;
import android.os.Handler;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 请求 url，成功时向 handler 发送 what（obj 为响应文本），失败时发送 0
 */
public class HttpHelper {

    public static void request(Context context, final Handler handler, String url, boolean isGet, final int what) {
        HttpClient.getInstance().send(isGet ? HttpMethod.GET : HttpMethod.POST, new RequestParams(url), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                handler.obtainMessage(what, result).sendToTarget();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.sendEmptyMessage(0);
            }
        });
    }
}
