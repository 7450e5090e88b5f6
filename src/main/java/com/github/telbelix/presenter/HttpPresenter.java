/*
 * Presenter base for network screens: init, run while the object is being built, keeps an API
 * object for the subclass's declared interface class and a data-process helper bound to the view.
 */
package com.github.telbelix.presenter;

import android.content.Intent;

import com.github.lorsavan.http.HttpDataProcess;
import com.github.lorsavan.http.HttpUtils;
import com.github.telbelix.mvpInterface.MvpInterface;

/**
 * @内容 网络Presenter
 */


public abstract class HttpPresenter<V extends MvpInterface.ViewInterface,P> extends Presenter<V> {

    protected P presenterInterface;
    protected HttpDataProcess<V> process;

    /**
     * Presenter's constructor calls init, so both fields are filled during super(view); they have
     * no initializers, so those values are kept.
     */
    public HttpPresenter(V view) {
        super(view);
    }


    protected P getApiServer(){
        return presenterInterface;
    }

    public abstract Class<P> getApiServerClass();

    public HttpDataProcess<V> getProcess() {
        return process;
    }

    @Override
    public void init(Intent intent) {
        presenterInterface = HttpUtils.getInstance().getRetrofit().a(getApiServerClass());
        process = new HttpDataProcess<V>(getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
