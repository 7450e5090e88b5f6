package com.zalmevex.yb.zksf.mvp.view;

/**
 * 界面宿主：布局、初始化视图、初始化数据
 */
public interface ViewHost {
    int getLayout();

    void initView();

    void initData();
}
