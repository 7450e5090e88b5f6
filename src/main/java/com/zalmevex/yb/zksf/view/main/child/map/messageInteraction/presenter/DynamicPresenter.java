/*
 * Feeds paged post lists to DynamicView through PagePresenter with the key list. The first page
 * replaces the items and later pages append to them.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.DynamicView;

import java.util.List;

/**
 * 地点的动态，分页
 */
public class DynamicPresenter extends PagePresenter<DynamicView, DynamicActivitiesListBean> {

    public DynamicPresenter(DynamicView view) {
        super(view, "list", DynamicActivitiesListBean.class);
    }

    @Override
    protected void onFirstPage(List<DynamicActivitiesListBean> list) {
        getView().hideLoading();
        getView().replaceItems(list);
    }

    @Override
    protected void onNextPage(List<DynamicActivitiesListBean> list) {
        getView().appendItems(list);
    }

    @Override
    protected void onNoNextPage() {
        getView().stopRefreshing();
    }

    @Override
    protected void onFailed() {
        // On failure it hides loading, offers a reload and stops refreshing, so the screen does
        // not stay on a spinner after an error.
        getView().hideLoading();
        getView().showReload();
        getView().stopRefreshing();
    }
}
