package com.github.taltanor.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.taltanor.mvp.bean.Mvp;
import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.github.taltanor.mvp.mvpInterface.ViewInit;
import com.github.taltanor.mvp.presenter.Presenter;
import com.github.taltanor.mvp.view.status.SimpleStatusView;
import com.github.taltanor.mvp.view.status.StatusController;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements ViewInit, MvpInterface.ViewInterface {
    protected List<Presenter> presenters = new LinkedList<>();
    protected View mView;
    protected Context mContext;
    protected StatusView statusView;
    private boolean isCreate = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView survives view recreation. initView and initData therefore run once per fragment
        // instance, and the same statusView is returned again.
        if (mView == null) {
            // getContext is overridden to return mContext. It must be set here, before
            // SimpleStatusView and initView use it.
            mContext = new ContextThemeWrapper(getActivity().getApplicationContext(),Mvp.config.getmStyle());
            // The view is inflated with the fragment's inflater, not mContext, and with no parent.
            mView = inflater.inflate(getLayout(), null);
            if (Mvp.config.getStatusView() != null && Mvp.config.getStatusView().getParent() == null) {
                // The configured view is one instance shared with every fragment and BaseActivity,
                // so it is taken only while no other screen holds it.
                statusView = Mvp.config.getStatusView();
            } else {
                statusView = new SimpleStatusView(getContext());
            }
            statusView.setNormalView(mView);
            statusView.onCreate();
            initView(mView);
            setStatusViewListener();
            initData();
            // Presenters are added in initData, after onCreate has run.
            for (Presenter presenter : presenters) {
                presenter.onCreate();
            }
            isCreate = true;
        }
        if (presenters != null) {
            for (Presenter presenter :
                    presenters) {
                presenter.onCreateView();
            }
        }
        // The content comes back wrapped, with the status view as the fragment's root view.
        return statusView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenters != null) {
            for (Presenter presenter :
                    presenters) {
                presenter.onDestroy();
            }
        }
        if (statusView != null) {
            statusView.onDestroy();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before onCreateView. On first creation statusView is still null and the
        // presenters are not added yet, so onCreateView calls their onCreate instead.
        super.onCreate(savedInstanceState);
        if (presenters != null) {
            for (Presenter presenter :
                    presenters) {
                presenter.onCreate();
            }
        }
        if (statusView != null) {
            statusView.onCreate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreate) {//如果页面没有创建好，不会回调其他的页面生命周期方法
            return;
        }
        if (isVisibleToUser) {
            canVisible();
        } else {
            noneVisible();
        }
    }

    protected void canVisible() {

    }

    protected void noneVisible() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenters != null) {
            for (Presenter presenter :
                    presenters) {
                presenter.onPause();
            }
        }
    }

    @Override
    public Intent getIntent() {
        // getActivity is null while the fragment is detached.
        return getActivity().getIntent();
    }

    @Override
    public Context getContext() {
        // This is null until onCreateView first runs.
        return mContext;
    }


    @Override
    public StatusView getStatusView() {
        return statusView;
    }

    @Override
    public StatusController getStatusController() {
        return getStatusView();
    }

    @Override
    public void addPresenter(Presenter presenter) {
        presenters.add(presenter);
    }

    /**
     * 默认设置statusView的重试监听，如果需要自定义覆写此方法
     */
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

    /**
     * 默认设置statusView的错误监听，如果需要自定义覆写此方法
     */
    public void OnErrorViewClick(View v) {

    }

    /**
     * 默认设置statusView的重试监听，如果需要自定义覆写此方法
     */
    public void OnReloadViewClick(View v) {

    }
}
