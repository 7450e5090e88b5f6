/*
 * Implemented by the route-point picker: InputPositionPresenter feeds it stored history and search
 * results, and finishWithLocation returns the chosen point.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.view;

import com.zalmevex.yb.zksf.mvp.view.BaseView;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import java.util.List;

/**
 * 输入路线的一个端点：历史、搜索结果，选定后返回
 */
public interface InputPositionView extends BaseView {
    void finishWithLocation(LocationBean bean);

    void showHistory(List<LocationBean> history);

    void showSearchResults(List<SearchResultBean> results);
}
