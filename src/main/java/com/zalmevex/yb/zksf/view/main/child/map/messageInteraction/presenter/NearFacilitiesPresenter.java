/*
 * Feeds paged nearby-facility lists to NearFacilitiesView through PagePresenter with the key
 * nearPoint. It handles the end of data and failure the same way as the course presenter.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.NearFacilitiesView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近设施，分页
 */
public class NearFacilitiesPresenter extends PagePresenter<NearFacilitiesView, NearFacilitiyBean> {

    public NearFacilitiesPresenter(NearFacilitiesView view) {
        super(view, "nearPoint", NearFacilitiyBean.class);
    }

    @Override
    protected void onFirstPage(List<NearFacilitiyBean> list) {
        getView().showFacilities(list);
    }

    @Override
    protected void onNextPage(List<NearFacilitiyBean> list) {
        getView().appendFacilities(list);
    }

    @Override
    protected void onNoNextPage() {
        getView().showNoNextPage();
    }

    @Override
    protected void onFailed() {
        // Dismisses any progress dialog that is showing, then appends an empty list, so no rows
        // are added.
        CustomProgressDialog.disMissDialog();
        getView().appendFacilities(new ArrayList<NearFacilitiyBean>());
    }
}
