package com.github.taltanor.commons.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：共用一个OkHttp客户端，Retrofit以init时的baseUrl为根
 */
public class HttpUtils {
    private static HttpUtils httpUtils;
    private final OkHttpClient client = new OkHttpClient();
    private final Retrofit retrofit;

    private HttpUtils(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static void init(String baseUrl, Context context) {
        httpUtils = new HttpUtils(baseUrl);
    }

    public static HttpUtils getInstance() {
        return httpUtils;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * GET 请求完整地址，结果在主线程回调；非 2xx 按错误处理
     */
    public void get(String url, final HttpCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> callBack.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (final IOException e) {
                    handler.post(() -> callBack.onError(call, e, 0));
                    return;
                }
                if (response.isSuccessful()) {
                    handler.post(() -> callBack.onSuccess(call, body));
                } else {
                    final IOException e = new IOException("HTTP " + response.code());
                    handler.post(() -> callBack.onError(call, e, response.code()));
                }
            }
        });
    }
}
