/*
 * Contract a presenter uses to hand the loaded category list to the screen.
 */
package com.zalmevex.yb.zksf.view.main.child.map.data3D.view;

import com.zalmevex.yb.zksf.mvp.view.BaseView;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.PointBean;

import java.util.List;

/**
 * 三维地图：显示兴趣点分类
 */
public interface Data3DView extends BaseView {
    void showCategories(List<PointBean> categories);
}
