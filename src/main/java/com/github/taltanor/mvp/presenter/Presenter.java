/*
 * Base for presenters: holds the view and records the latest lifecycle callback as a ViewLife code
 * in viewLife, which reads 0, equal to ONCREATE, before any callback. The constructor stores the
 * view and immediately calls init with the view's Intent, so init runs before any subclass
 * constructor body or field initializer and can rely only on the intent and mView.
 */
package com.github.taltanor.mvp.presenter;

import android.content.Intent;

import com.github.taltanor.mvp.bean.ViewLife;
import com.github.taltanor.mvp.mvpInterface.MvpInterface;

/**
 * presenter的基类
 */
public abstract class Presenter<V extends MvpInterface.ViewInterface> {
    public final String TAG = this.getClass().getSimpleName();

    /**
     * 该变量保存view的生命周期,该值的改变见
     * @see com.github.taltanor.mvp.bean.ViewLife
     */
    protected int viewLife;
    protected V mView;

    public Presenter(V mView) {
        this.mView = mView;
        // getView is already set here, so a null view makes this line throw NullPointerException
        // before init runs.
        init(getView().getIntent());
    }

    public V getView() {
        return mView;
    }

    /**
     * 初始化，仅能做一些非耗时操作，否者请覆写onCreate
     *
     * @param intent 视图的intent
     */
    public abstract void init(Intent intent);

    /**
     * 视图onCreate方法的回调
     */
    public void onCreate() {
        viewLife = ViewLife.ONCREATE;
    }

    /**
     * 视图onCreateView方法的回调
     */
    public void onCreateView() {
        viewLife = ViewLife.ONCREATEVIEW;
    }

    /**
     * 视图onPause方法的回调
     */
    public void onPause() {
        viewLife = ViewLife.ONPAUSE;
    }

    /**
     * 视图onDestroy方法的回调
     */
    public void onDestroy() {
        viewLife = ViewLife.ONDESTORY;
    }

}
