/*
 * Frame layout that stacks error, loading, reload and normal child views and makes one of them
 * visible at a time. Subclasses supply the first three through abstract getters. setNormalView
 * clears all children and rebuilds the stack with the new content visible. The show methods change
 * only visibility and need a normal view to be set first.
 */
package com.github.telbelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.telbelix.view.statusView.StatusController;

public abstract class StatusView extends FrameLayout
        implements StatusController {
    private View errorView;
    private View normalView;
    private View loadingView;
    private View reloadView;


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
     * Runs from every constructor, before subclass field initializers, so the subclass getters
     * must work on a half-built object. normalView is null at that point, so the normal content
     * appears only after setNormalView.
     */
    private void init() {
        errorView = getErrorView();
        loadingView = getLoadingView();
        reloadView = getReloadView();
        addView(errorView);
        addView(loadingView);
        addView(reloadView);
        // Without normal content, init changes no visibility, and all three panels keep their
        // default visibility.
        if (normalView != null) {
            addView(normalView);
            showNormalView();
        }
    }


    public abstract View getErrorView();

    public abstract View getLoadingView();

    public View getNormalView() {
        return normalView;
    }

    public abstract View getReloadView();

    public void setNormalView(View normalView) {
        this.normalView = normalView;
        // Clearing and re-running init calls the getters again; a subclass that caches its panels
        // re-adds the same instances.
        removeAllViews();
        init();
    }

    @Override
    public void showErrorView() {
        reloadView.setVisibility(GONE);
        // Precondition: setNormalView must have been called, since normalView is dereferenced in
        // every show method.
        normalView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void showLoadingView() {
        normalView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        reloadView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void showNormalView() {
        reloadView.setVisibility(GONE);
        normalView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void showReloadView() {
        reloadView.setVisibility(VISIBLE);
        normalView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }


    public abstract void onDestroy();

    public abstract void onCreate() ;

}
