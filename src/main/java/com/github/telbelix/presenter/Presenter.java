/*
 * Base presenter that keeps its view, calls the subclass's init with the view's intent during
 * construction, and records the host's most recent lifecycle event in viewLife.
 */
package com.github.telbelix.presenter;

import android.content.Intent;

import com.github.telbelix.mvpInterface.MvpInterface;

/**
 * @内容   Presenter基类
 */


public abstract class Presenter<V extends MvpInterface.ViewInterface> {
    protected V mView;
    /**
     * Lifecycle code: 0 after onCreate, 3 after onCreateView, 1 after onPause, 2 after onDestroy.
     */
    protected int viewLife;

    public Presenter(V mView) {
        this.mView = mView;
        // Runs in the constructor, before subclass field initializers, so mView must already be
        // set and the view must be able to return an intent.
        init(getView().getIntent());
    }

    public V getView() {
        return mView;
    }

    /**
     * 初始化
     * @param intent  传递参数
     */
    public abstract void init(Intent intent);

    /**
     *  activity onCreate
     */
    public void onCreate() {
        viewLife = 0;
    };

    /**
     *  fragment onCreateView
     */
    public void onCreateView(){
        viewLife = 3;
    };


    /**
     *  activity onDestroy
     */
    public void onDestroy() {
        viewLife = 2;
    };

    /**
     *  activity onPause
     */
    public void onPause() {
        viewLife = 1;
    };


}
