/*
 * Lazy singleton around one OkHttpClient; its GET and POST helpers both go through send. send
 * queues the call, reads the body on OkHttp's worker thread, and posts onSuccess or onError to the
 * given Handler's thread. The overloads without a Handler use the main looper. Any response whose
 * body reads fully goes to onSuccess, whatever its status code: a 404 page's text arrives as a
 * success.
 */
package com.zalmevex.commons.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp GET/POST 请求，结果经 Handler 交回调用线程
 */
public class HttpUtils {
    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * The Handler decides where callbacks run; passing one bound to a background looper keeps them
     * off the UI thread.
     */
    public void get(final Handler handler, String url, final HttpCallBack callBack) {
        send(handler, new Request.Builder().url(url).build(), callBack);
    }

    /** GET，结果在主线程回调 */
    public void get(String url, HttpCallBack callBack) {
        get(new Handler(Looper.getMainLooper()), url, callBack);
    }

    /** 表单 POST，结果在主线程回调 */
    public void post(String url, RequestBody body, HttpCallBack callBack) {
        // The RequestBody supplies its own content type; this method adds nothing beyond the POST
        // method and URL.
        send(new Handler(Looper.getMainLooper()), new Request.Builder().url(url).post(body).build(), callBack);
    }

    private void send(final Handler handler, Request request, final HttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Posting through the handler moves the error callback from OkHttp's worker thread
                // to the handler's looper thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String body;
                try {
                    // string() reads the whole body and blocks, so it runs here on the worker
                    // thread before anything is posted.
                    body = response.body().string();
                } catch (IOException e) {
                    // A body read failure is routed through onFailure, so callers see network and
                    // read errors as the same onError path.
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(call, body);
                    }
                });
            }
        });
    }
}
