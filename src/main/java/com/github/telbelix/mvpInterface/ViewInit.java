/*
 * Contract a base screen fills in: its layout id, status view, presenter creation, view setup, and
 * handlers for clicks on the error and reload views.
 */
package com.github.telbelix.mvpInterface;

import android.view.View;

import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.StatusView;

public interface ViewInit {

    void OnErrorViewClick(View view);

    void OnReloadViewClick(View view);

    int getLayout();

    <P extends Presenter> P getPresenter();

    StatusView getStatusView();

    Presenter initData();

    void initView(View mView);

}
