/*
 * View contract for the 3D map screen, which receives the category-and-point list that
 * Data3dPresenter loads.
 */
package com.zalmevex.yb.welcome.map.data3D.viewInterface;

import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.PointBean;

import java.util.List;

public interface Data3dInterface  extends MvpInterface.ViewInterface{
    void setCategory(List<PointBean> data);
}
