/*
 * Contract a screen implements so the base activity and fragment can inflate its layout, bind its
 * views, build its presenter and answer status-view clicks.
 */
package com.github.telbelix.mvp.mvpInterface;

import android.view.View;

import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.StatusView;

public interface ViewInit {
    int getLayout();

    void initView(View view);

    Presenter  initData();

    <P extends Presenter> P getPresenter();

    StatusView getStatusView();

    /**
     * 异常时点击事件
     * @param view
     */
    void OnErrorViewClick(View view);

    /**
     * 重新加载事件
     * @param view
     */
    void OnReloadViewClick(View view);
}
