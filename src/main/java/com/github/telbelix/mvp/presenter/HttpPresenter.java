/*
 * Presenter base for network screens: init fetches a service of type P through the shared
 * HttpUtils retrofit object and pairs it with an HttpDataProcess bound to the view, and subclasses
 * reach both through getApiServer and getProcess.
 */
package com.github.telbelix.mvp.presenter;

import android.content.Intent;

import com.github.lorsavan.http.HttpDataProcess;
import com.github.lorsavan.http.HttpUtils;
import com.github.telbelix.mvpInterface.MvpInterface;

public abstract class HttpPresenter <V extends MvpInterface.ViewInterface,P>extends com.github.telbelix.presenter.Presenter<V> {

    protected P presenterInterface;
    protected HttpDataProcess<V> process;

    public HttpPresenter( V mView) {
        super(mView);
    }

    /**
     * 获取该presenter的网络请求服务
     * @return 网络请求服务
     */
    protected P getApiServer(){
        return presenterInterface;
    }

    /**
     * 获取apiServer的class
     * @return apiServer的class
     */
    public abstract Class<P> getApiServerClass();

    @Override
    public void init(Intent intent) {
        // getApiServerClass must already return a usable class when init runs, and until init runs
        // both presenterInterface and process are null.
        presenterInterface = HttpUtils.getInstance().getRetrofit().a(getApiServerClass());
        process = new HttpDataProcess<>(getView());
    }

    public HttpDataProcess<V> getProcess() {
        return process;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
