package com.zalmevex.yb.zksf.mvp.view;

/**
 * 界面宿主：布局与初始化顺序，先 initView 再 initData
 */
public interface ViewHost {
    int getLayout();

    void initView();

    void initData();
}
