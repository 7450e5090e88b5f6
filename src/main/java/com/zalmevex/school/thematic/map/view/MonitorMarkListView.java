/*
 * Receives the full grouped list after a load, and a flat list of matching points after a local
 * search. Both come from MonitorMarkListPresenter.
 */
package com.zalmevex.school.thematic.map.view;

import com.github.telbelix.mvpInterface.MvpInterface;
import com.zalmevex.school.thematic.map.bean.MonitorMarkBean;
import com.zalmevex.school.thematic.map.bean.MonitorMarkChildBean;

import java.util.List;

/**
 * 测点列表与搜索结果
 */
public interface MonitorMarkListView extends MvpInterface.ViewInterface {
    void showMarkList(List<MonitorMarkBean> list);

    void showSearchResult(List<MonitorMarkChildBean> listFiltered);
}
