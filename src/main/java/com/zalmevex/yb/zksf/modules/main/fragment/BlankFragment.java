/*
 * Fragment whose whole view is a bare View built from the activity, with no layout inflated and
 * nothing to display.
 */
package com.zalmevex.yb.zksf.modules.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 占位页：通讯录、一卡通两个底部按钮直接打开各自的页面
 */
public class BlankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }
}
