/*
 * Gives subclass fragments a view that is built once. The first onCreateView creates the themed
 * context, the handler and the layout, then runs initView and initData; later calls return the
 * cached view. mContext and mHandler stay null until that first call, so getContext returns null
 * before it.
 */
package com.zalmevex.yb.zksf.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevex.yb.zksf.R;

public abstract class BaseFragment extends Fragment implements ViewHost, BaseView {
    protected View mView;
    protected Context mContext;
    protected Handler mHandler;

    @Override
    public Activity getActivtiy() {
        return getActivity();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Handler getHanler() {
        return mHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing mView stops the hooks from running again when the fragment's view is requested a
        // second time.
        if (mView == null) {
            mContext = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.AppTheme);
            mHandler = new Handler();
            mView = inflater.inflate(getLayout(), null);
            initView();
            initData();
        }
        return mView;
    }
}
