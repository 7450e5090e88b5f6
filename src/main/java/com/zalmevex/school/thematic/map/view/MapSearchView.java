/*
 * Declares what MapSearchPresenter2 pushes to the search screen: parent departments,
 * sub-department details, keyword results or an empty state, and the stored history.
 */
package com.zalmevex.school.thematic.map.view;

import com.github.telbelix.mvpInterface.MvpInterface;
import com.zalmevex.school.thematic.map.bean.DepartmentBean;
import com.zalmevex.school.thematic.map.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.school.thematic.map.bean.SearchResultBean;

import java.util.List;

/**
 * 地图搜索
 */
public interface MapSearchView extends MvpInterface.ViewInterface {
    /**
     * Called when a keyword search succeeds but returns no results.
     */
    void showEmptyState();

    void showDepartments(List<DepartmentBean> beans);

    void showOrganizations(List<OrganizationBean> organizationBeans);

    void showHistory(List<SearchBean> searches);

    void showSearchResults(List<SearchResultBean> beans);
}
