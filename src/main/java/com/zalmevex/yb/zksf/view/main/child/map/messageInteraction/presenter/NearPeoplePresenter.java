/*
 * Pages through nearby users for a place by giving the shared paging presenter the "nearUser" path
 * and the bean type. It then routes each outcome to the view: a first page replaces the list,
 * later pages append, and a request past the last page only shows the no-more notice.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearPeopleBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.NearPeopleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人，分页
 */
public class NearPeoplePresenter extends PagePresenter<NearPeopleView, NearPeopleBean> {

    public NearPeoplePresenter(NearPeopleView view) {
        super(view, "nearUser", NearPeopleBean.class);
    }

    @Override
    protected void onFirstPage(List<NearPeopleBean> list) {
        getView().showPeople(list);
    }

    @Override
    protected void onNextPage(List<NearPeopleBean> list) {
        getView().appendPeople(list);
    }

    @Override
    protected void onNoNextPage() {
        getView().showNoNextPage();
    }

    @Override
    protected void onFailed() {
        CustomProgressDialog.disMissDialog();
        // Appending an empty list leaves the shown people unchanged while still answering the
        // load.
        getView().appendPeople(new ArrayList<NearPeopleBean>());
    }
}
