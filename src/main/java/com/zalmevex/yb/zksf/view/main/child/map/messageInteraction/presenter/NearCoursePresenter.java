/*
 * Feeds paged nearby-course lists to NearCourseView through PagePresenter with the key nearCourse.
 * It shows the first page, appends later ones and signals the end of the data.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.NearCourseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近课程，分页
 */
public class NearCoursePresenter extends PagePresenter<NearCourseView, NearCourseBean> {

    public NearCoursePresenter(NearCourseView view) {
        super(view, "nearCourse", NearCourseBean.class);
    }

    @Override
    protected void onFirstPage(List<NearCourseBean> list) {
        getView().showCourseList(list);
    }

    @Override
    protected void onNextPage(List<NearCourseBean> list) {
        getView().appendCourseList(list);
    }

    @Override
    protected void onNoNextPage() {
        getView().showNoNextPage();
    }

    @Override
    protected void onFailed() {
        // On failure it dismisses any progress dialog, then appends an empty list, so no rows are
        // added.
        CustomProgressDialog.disMissDialog();
        getView().appendCourseList(new ArrayList<NearCourseBean>());
    }
}
