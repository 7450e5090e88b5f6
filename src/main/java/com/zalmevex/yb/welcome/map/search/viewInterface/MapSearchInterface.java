package com.zalmevex.yb.welcome.map.search.viewInterface;

import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.zalmevex.yb.welcome.map.search.bean.DepartmentBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import java.util.List;

/**
 * 地图搜索界面
 */
public interface MapSearchInterface extends MvpInterface.ViewInterface {
    // 设置搜索记录
    void setHistory(List<SearchBean> historyList);

    // 展示部门搜索结果
    void setResult(List<OrganizationBean> list);

    // 展示关键字搜索结果
    void setSearchReslut(List<SearchResultBean> list);

    // 搜索无结果
    void noneResult();

    // 设置热搜词
    void setHotList(List<String> wordList);

    // 展示层级搜索界面
    void showTypeView(List<DepartmentBean> list);
}
