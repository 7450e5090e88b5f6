/*
 * Callbacks for a screen listing a place's posts: replaceItems swaps in a first page, appendItems
 * adds later ones, and the loading, reload and refresh states are toggled separately.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import java.util.List;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 一个地点的动态列表
 */
public interface DynamicView extends BaseView {
    void stopRefreshing();
    void showLoading();
    void hideLoading();
    void showReload();
    void replaceItems(List<DynamicActivitiesListBean> data);
    void appendItems(List<DynamicActivitiesListBean> data);
}
