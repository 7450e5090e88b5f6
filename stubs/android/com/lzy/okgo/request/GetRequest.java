// Stand-in for OkGo 2.x's GET request: collects query parameters, sends through OkHttp and hands
// the reply to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final HttpUrl.Builder url;
    private Object tag;

    public GetRequest(String url) {
        this.url = HttpUrl.get(url).newBuilder();
    }

    public GetRequest params(String key, String value) {
        url.addQueryParameter(key, value);
        return this;
    }

    public GetRequest params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        Request request = new Request.Builder().url(url.build()).tag(tag).build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    T body = callback.convertSuccess(response);
                    MAIN.post(() -> callback.onSuccess(body, call, response));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onError(call, response, e));
                }
            }
        });
    }
}
