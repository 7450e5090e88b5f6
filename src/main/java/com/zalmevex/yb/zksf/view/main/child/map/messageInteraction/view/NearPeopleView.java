/*
 * Callbacks driven by NearPeoplePresenter: showPeople for the first page, appendPeople for later
 * pages and failures, and showNoNextPage once paging ends.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import java.util.List;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearPeopleBean;
import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 附近的人列表
 */
public interface NearPeopleView extends BaseView {
    void showPeople(List<NearPeopleBean> peopleList);
    void appendPeople(List<NearPeopleBean> peopleList);
    void showNoNextPage();
}
