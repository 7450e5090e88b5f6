/*
 * FrameLayout that stacks four children, namely error, loading, reload and the caller's normal
 * view, where each show method leaves exactly one of them visible. Subclasses supply the first
 * three through abstract getters, which init calls from this class's constructors, before any
 * subclass field initializer runs. setNormalView clears all children, asks the getters again,
 * re-adds their views together with the new normal view, and shows it. onCreate and onDestroy let
 * the base Activity and Fragment pass their lifecycle on.
 */
package com.github.taltanor.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.taltanor.mvp.view.status.StatusController;

/**
 * StatusView的基类
 */
public abstract class StatusView extends FrameLayout implements StatusController {
    protected View loadingView;
    protected View errorView;
    protected View reloadView;
    protected View normalView;

    public StatusView(Context context) {
        super(context);
        init();
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取请求失败时显示的View，该View注册点击事件监听会在
     * @see com.github.taltanor.mvp.view.BaseActivity#setStatusViewListener()
     * @see com.github.taltanor.mvp.view.BaseFragment#setStatusViewListener()
     * 中，如 getErrorView().setOnClickListener
     */
    public abstract View getErrorView();

    /**
     * 获取请求成功前显示的View
     */
    public abstract View getLoadingView();

    /**
     * 获取重新加载时显示的View
     */
    public abstract View getReloadView();

    /**
     * 获取请求成功时的View
     */
    public View getNormalView() {
        return normalView;
    }

    /**
     * 显示加载视图
     */
    @Override
    public void showLoadingView() {
        // Until setNormalView supplies a page, normalView is null and every show method throws
        // NullPointerException.
        normalView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        reloadView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * 显示失败视图
     */
    @Override
    public void showErrorView() {
        reloadView.setVisibility(GONE);
        normalView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    /**
     * 显示请求成功视图
     */
    @Override
    public void showNormalView() {
        reloadView.setVisibility(GONE);
        normalView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * 显示重新加载视图
     */
    @Override
    public void showReloadView() {
        reloadView.setVisibility(VISIBLE);
        normalView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * 设置请求成功的View
     */
    public void setNormalView(View normalView) {
        // After removeAllViews the getters run again, so cached views are re-added, not
        // duplicated. The page is added last and draws above the others.
        this.normalView = normalView;
        this.removeAllViews();
        init();
    }


    /**
     * 在StatusView中添加视图
     */
    private void init() {
        // Each getter must return a non-null view that has no other parent, or addView throws.
        errorView = getErrorView();
        loadingView = getLoadingView();
        reloadView = getReloadView();
        addView(errorView);
        addView(loadingView);
        addView(reloadView);
        // Without a normal view nothing is shown here, and the three status views keep whatever
        // visibility the getters gave them.
        if(normalView != null){
            addView(normalView);
            showNormalView();
        }
    }

    /**
     * onCreate时的回调
     * @see com.github.taltanor.mvp.view.BaseActivity#onCreate(android.os.Bundle)
     * @see com.github.taltanor.mvp.view.BaseFragment#onCreate(android.os.Bundle)
     */
    public abstract void onCreate();

    /**
     * onDestory时的回调
     * @see com.github.taltanor.mvp.view.BaseActivity#onDestroy()
     * @see com.github.taltanor.mvp.view.BaseFragment#onDestroy()
     */
    public abstract void onDestroy();
}
