/*
 * Contract that the base Activity and Fragment fill in: a layout id to inflate, setup hooks run
 * after inflation, a status view, presenter registration, and click handlers for the status view's
 * reload and error views.
 */
package com.github.taltanor.mvp.mvpInterface;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.github.taltanor.mvp.presenter.Presenter;
import com.github.taltanor.mvp.view.StatusView;

public interface ViewInit {
    @LayoutRes
    int getLayout();

    void initView(View view);

    void initData();

    StatusView getStatusView();

    void addPresenter(Presenter presenter);

    void OnReloadViewClick(View view);

    void OnErrorViewClick(View view);
}
