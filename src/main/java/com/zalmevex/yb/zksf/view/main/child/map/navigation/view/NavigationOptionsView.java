/*
 * Receives the zone's stored routes, oldest first, from NavigationOptionsPresenter.setZoneId.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.view;

import com.zalmevex.yb.zksf.mvp.view.BaseView;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;

import java.util.List;

/**
 * 路线规划：显示本区域规划过的路线
 */
public interface NavigationOptionsView extends BaseView {
    void showHistory(List<NavigationBean> history);
}
