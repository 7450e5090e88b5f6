package com.zalmevex.yb.zksf.mvp.base;

import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * Presenter 基类：持有视图，构造时调用 init
 */
public abstract class BasePresenter<V extends BaseView> {
    private V view;

    /**
     * The view is stored before init runs, so init may call getView. However, init runs before the
     * subclass constructor body and its field initializers.
     */
    public BasePresenter(V view) {
        this.view = view;
        init();
    }

    public abstract void init();

    public V getView() {
        return view;
    }
}
