package com.zalmevex.yb.zksf.model.http;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.URLEncoder;

/**
 * xUtils3 网络请求封装，结果在主线程回调
 */
public class HttpClient {
    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void request(Context context, String url, HttpCallback callback) {
        send(HttpMethod.GET, new RequestParams(url), callback);
    }

    /** options：请求选项，调用方均传 null */
    public void request(Context context, String url, HttpCallback callback, Object options) {
        request(context, new RequestParams(url), callback, options);
    }

    public void request(Context context, RequestParams params, HttpCallback callback, Object options) {
        send(HttpMethod.GET, params, callback);
    }

    public void request(Context context, RequestParams params, HttpCallback callback) {
        send(HttpMethod.GET, params, callback);
    }

    /** 不关心结果的请求，callback 可为 null */
    public void sendRequest(Context context, RequestParams params, HttpCallback callback) {
        send(HttpMethod.GET, params, callback == null ? new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }
        } : callback);
    }

    public void get(Context context, String url, HttpCallback callback) {
        send(HttpMethod.GET, new RequestParams(url), callback);
    }

    public void get(Context context, RequestParams params, HttpCallback callback) {
        send(HttpMethod.GET, params, callback);
    }

    public void post(Context context, RequestParams params, HttpCallback callback) {
        send(HttpMethod.POST, params, callback);
    }

    /** options：请求选项，调用方均传 null */
    public void post(Context context, RequestParams params, HttpCallback callback, Object options) {
        send(HttpMethod.POST, params, callback);
    }

    void send(HttpMethod method, RequestParams params, final HttpCallback callback) {
        params.setUri(encodeUrl(params.getUri()));
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** 地址中的中文等非 ASCII 字符按 UTF-8 编码 */
    static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int c = url.codePointAt(i);
            i += Character.charCount(c);
            try {
                sb.append(c < 128 && c != ' ' ? String.valueOf((char) c) : URLEncoder.encode(new String(Character.toChars(c)), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
