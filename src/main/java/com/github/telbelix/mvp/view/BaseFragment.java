/*
 * Base fragment that, on the first onCreateView, inflates the subclass layout, wraps it in a
 * status view, calls initView, wires the status clicks and builds the presenter from initData.
 * Later onCreateView calls reuse that view tree. Lifecycle callbacks are passed on to the
 * presenter and the status view, and visibility hints reach canVisible or noneVisible once the
 * view exists.
 */
package com.github.telbelix.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.telbelix.bean.Mvp;
import com.github.telbelix.mvpInterface.MvpInterface;
import com.github.telbelix.mvpInterface.ViewInit;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.statusView.SimpleStatusView;
import com.github.telbelix.view.statusView.StatusController;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends Fragment implements MvpInterface.ViewInterface, ViewInit {
    protected Context mContext;
    protected Handler mHandler;
    protected View mView;
    protected Presenter presenter;
    protected com.github.telbelix.view.StatusView statusView;

    /**
     * Set once the view tree is built; visibility hints that arrive before that are ignored.
     */
    private boolean isCreate = false;

    /**
     * 重载后有effite
     * @param view
     */
    @Override
    public void OnErrorViewClick(View view) {}

    /**
     * 重载后有effite
     * @param view
     */
    @Override
    public void OnReloadViewClick(View view) {

    }

    protected void canVisible(){

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public Intent getIntent() {
        // Valid only while attached to an activity, because the intent comes from the host
        // activity.
        return getActivity().getIntent();
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public StatusController getStatusController() {
        return getStatusView();
    }

    @Override
    public com.github.telbelix.view.StatusView getStatusView() {
        return statusView;
    }


    protected void noneVisible(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation both fields are still null because onCreateView builds them, so these
        // calls run only if a subclass assigned them earlier.
        if (presenter != null) {
            presenter.onCreate();
        }

        if (statusView!=null) {
            statusView.onCreate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built once per fragment instance; when the view is recreated, the cached
        // statusView is returned again and only onCreateView reaches the presenter.
        if (mView==null) {
            mContext = new ContextThemeWrapper(getActivity().getApplicationContext(),Mvp.config.getmStyle());
            mHandler = new Handler();
            mView = inflater.inflate(getLayout(), null);
            // Uses the configured shared status view when one exists, else a new SimpleStatusView;
            // unlike the activity, no attachment check is made.
            if (Mvp.config.getStatusView() != null){
                statusView = Mvp.config.getStatusView();
            }else {
                statusView = new SimpleStatusView(getContext());
            }

            // The status view's onCreate runs here, before initView and before the presenter
            // exists.
            statusView.setNormalView(mView);
            statusView.onCreate();
            initView(mView);
            setStatusViewListener();
            presenter = initData();
            isCreate = true;
        }

        if (presenter != null) {
            presenter.onCreateView();
        }
        // The status view, holding mView as its normal view, is the fragment's root.
        return statusView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (statusView!=null) {
            statusView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter !=null){
            presenter.onPause();
        }

    }

    protected void setStatusViewListener() {
        getStatusView().getReloadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnReloadViewClick(v);
            }
        });
        getStatusView().getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnErrorViewClick(v);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // true calls canVisible and false calls noneVisible, both empty hooks for subclasses to
        // override.
        if (isCreate) {
            if (isVisibleToUser) {
                canVisible();
            } else {
                noneVisible();
            }
        }
    }
}
