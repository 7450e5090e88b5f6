package com.zalmevex.yb.zksf.mvp.base;

/**
 * Presenter 基类：保存视图
 */
public abstract class BasePresenter<V> {
    private V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public abstract void init();

    public V getView() {
        return view;
    }
}
