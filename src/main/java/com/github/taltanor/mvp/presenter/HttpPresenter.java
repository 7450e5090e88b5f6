package com.github.taltanor.mvp.presenter;

import android.content.Intent;

import com.github.taltanor.commons.http.HttpDataProcess;
import com.github.taltanor.commons.http.HttpUtils;
import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.google.gson.Gson;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 网络请求处理层，一般不用重复写网络请求，统一封装在该类中
 */
public abstract class HttpPresenter<V extends MvpInterface.ViewInterface, P> extends Presenter<V>{
    protected P presenterInterface;
    protected HttpDataProcess<V> process;
    private Gson gson;
    private OkHttpClient client;

    /**
     * 返回请求的接口类
     */
    public abstract Class<P> getApiServerClass();

    public HttpPresenter(V view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        // This runs from the Presenter constructor, before subclass fields are initialized, so
        // getApiServerClass must not depend on them.
        // The shared client with a dispatcher of this presenter's own, so that onDestroy cancels
        // only the requests that this presenter sent.
        Retrofit retrofit = HttpUtils.getInstance().getRetrofit();
        client = ((OkHttpClient) retrofit.callFactory()).newBuilder().dispatcher(new Dispatcher()).build();
        presenterInterface = retrofit.newBuilder().client(client).build().create(getApiServerClass());
        process = new HttpDataProcess<>(getView());
        gson = new Gson();
    }

    @Override
    public void onDestroy() {
        client.dispatcher().cancelAll();
        super.onDestroy();
    }

    protected P getApiServer() {
        return presenterInterface;
    }

    public HttpDataProcess<V> getProcess() {
        return process;
    }
}
