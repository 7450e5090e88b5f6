package com.zalmevex.yb.zksf.view.main.child;

import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 带滑动面板或楼层菜单的地图界面，作为 BaseView 提供所在的 Activity 与 Handler
 */
public interface FragmentMenuListener extends BaseView {
}
