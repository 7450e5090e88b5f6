package com.github.telbelix.view;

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

@SuppressWarnings("all")
public abstract class BaseFragment extends Fragment
        implements MvpInterface.ViewInterface,ViewInit {

    protected Context mContext;
    protected Handler mHandler;
    protected Presenter presenter;
    private boolean isCreate = false;

    protected StatusView statusView;
    protected View mView;




    @Override
    public void OnErrorViewClick(View view) {

    }

    @Override
    public void OnReloadViewClick(View view) {

    }

    ///////////////////////////////////////////////////////////////////////////
    // MVP
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public Context getContext() {
        // Shadows Fragment.getContext; null until the first onCreateView builds the themed
        // context.
        return mContext;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public Intent getIntent() {
        // Needs the fragment attached; the presenter constructor reads it through initData.
        return getActivity().getIntent();
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 对Status的控制
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public StatusController getStatusController() {
        return getStatusView();
    }

    @Override
    public StatusView getStatusView() {
        return statusView;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Life
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and status view are built in onCreateView, which runs after this and calls
        // their onCreate itself; these calls only see values assigned earlier.
        if (presenter!=null)
            presenter.onCreate();

        if (statusView!=null)
            statusView.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // Everything is built once per fragment instance; a recreated view reuses mView, the
        // status view and the presenter.
        if (mView == null) {
            mContext = new ContextThemeWrapper(getActivity().getApplicationContext(),Mvp.config.getmStyle());
            mHandler = new Handler();
            // No parent, so root layout params are dropped; the status view holds the content.
            mView = inflater.inflate(getLayout(), null);

            if (Mvp.config.getStatusView()!= null) {
                //外部重写
                statusView = Mvp.config.getStatusView();
            } else {
                statusView = new SimpleStatusView(getContext());

            }

            statusView.setNormalView(mView);
            statusView.onCreate();

            // initView runs before initData, so presenter is still null inside it.
            initView(mView);
            setStatusViewListener();
            presenter = initData();
            if (presenter!=null)
                presenter.onCreate();
            isCreate = true;
        }

        // Runs on every view creation, including reuse of the cached view.
        if (presenter!=null)
            presenter.onCreateView();


        // The status view, not mView, is returned as the fragment's root.
        return statusView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter!=null)
            presenter.onDestroy();

        if (statusView!=null)
            statusView.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter!=null)
            presenter.onPause();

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

    protected void canVisible() {

    }

    protected void noneVisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility callbacks only run once isCreate is true.
        if (isCreate) {
            if (isVisibleToUser) {
                canVisible();
            } else {
                noneVisible();
            }
        }
    }
}
