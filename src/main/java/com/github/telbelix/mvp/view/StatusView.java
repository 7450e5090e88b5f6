/*
 * Frame layout that stacks error, loading, reload and normal child views, and each show method
 * leaves exactly one of them visible. Subclasses supply the first three through the abstract
 * getters. setNormalView clears all children and rebuilds them, so the normal view must be set
 * before any show method is used.
 */
package com.github.telbelix.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.telbelix.view.statusView.StatusController;

/**
 * 展示框架
 */
public abstract class StatusView extends FrameLayout implements StatusController{

    private View errorView;
    private View loadingView;
    private View reloadView;
    private View normalView;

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
     *初始化views
     */
    private void init() {
        // Runs from the constructor, before subclass fields are initialized, so subclass getters
        // must not depend on them; normalView is null then, so only three children are added.
        errorView = getErrorView();
        loadingView = getLoadingView();
        reloadView = getReloadView();
        addView(errorView);
        addView(loadingView);
        addView(reloadView);
        // The normal view is added last, so it sits on top, and is shown at once.
        if (normalView != null){
            addView(normalView);
            showNormalView();
        }
    }

    /**
     * 返回异常View
     * @return
     */
    public abstract View getErrorView();

    /**
     * 返回Loading模块
     * @return
     */
    public abstract View getLoadingView();

    /**
     * 返回normalView
     * @return
     */
    public View getNormalView(){
        return normalView;
    }

    /**
     * 返回重试模块
     * @return
     */
    public abstract View getReloadView();

    public abstract void onCreate();

    public abstract void onDestroy();

    /**
     * 设置normalView
     * @param normalView
     */
    public void setNormalView(View normalView){
        this.normalView = normalView;
        // Rebuilding calls the abstract getters again, so a subclass that returns new views each
        // time replaces the old ones.
        removeAllViews();
        init();
    }

    /**
     * 展示异常ErrorView
     */
    @Override
    public void showErrorView() {
        // Every show method needs setNormalView to have been called first; with normalView null it
        // throws NullPointerException.
        reloadView.setVisibility(GONE);
        normalView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    /**
     * 展示loading模块
     */
    @Override
    public void showLoadingView() {
        normalView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        reloadView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * 展示正常的mainview
     */
    @Override
    public void showNormalView() {
        reloadView.setVisibility(GONE);
        normalView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * 展示重连模块
     */
    @Override
    public void showReloadView() {
        reloadView.setVisibility(VISIBLE);
        normalView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }
}
