/*
 * Feeds paged event lists to ActivitiesView. PagePresenter receives the key activityList and the
 * bean class. It calls back here for the first page, for later pages, at the end of the data and
 * on failure.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.ActivitiesView;

import java.util.List;

/**
 * 地点的活动，分页
 */
public class ActivitiesPresenter extends PagePresenter<ActivitiesView, DynamicActivitiesListBean> {

    public ActivitiesPresenter(ActivitiesView view) {
        super(view, "activityList", DynamicActivitiesListBean.class);
    }

    @Override
    protected void onFirstPage(List<DynamicActivitiesListBean> list) {
        getView().showActivities(list);
    }

    @Override
    protected void onNextPage(List<DynamicActivitiesListBean> list) {
        getView().appendActivities(list);
    }

    @Override
    protected void onNoNextPage() {
        // Reaching the end and failing both only stop the refresh indicator; nothing else changes
        // on screen.
        getView().stopRefreshing();
    }

    @Override
    protected void onFailed() {
        getView().stopRefreshing();
    }
}
