package com.github.taltanor.commons.http;

import android.content.Context;

import okhttp3.OkHttpClient;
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

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
