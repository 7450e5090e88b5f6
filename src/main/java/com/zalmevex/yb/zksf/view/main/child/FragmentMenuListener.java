package com.zalmevex.yb.zksf.view.main.child;

import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 带滑动面板或地图菜单的地图界面：面板里的 Fragment 与地图管理通过它取得宿主的 Activity 与 Handler
 */
public interface FragmentMenuListener extends BaseView {
}
