/*
 * Callbacks for a screen listing a place's activities: show replaces the list, append adds a
 * loaded page, and stopRefreshing ends the refresh state.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import java.util.List;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 一个地点的活动列表
 */
public interface ActivitiesView extends BaseView {
    void stopRefreshing();
    void showActivities(List<DynamicActivitiesListBean> activities);
    void appendActivities(List<DynamicActivitiesListBean> activities);
}
