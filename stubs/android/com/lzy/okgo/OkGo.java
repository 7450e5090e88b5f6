// Stand-in for OkGo 2.x (com.lzy.net:okgo, not on Maven Central): GET and form POST requests
// through OkHttp, callbacks on the main thread.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static Application context;
    private static final OkHttpClient client = new OkHttpClient();

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
