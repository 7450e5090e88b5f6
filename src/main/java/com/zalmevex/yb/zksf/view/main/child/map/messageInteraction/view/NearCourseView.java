/*
 * Callbacks for a paged list of nearby courses: show replaces the list, append adds a page, and
 * showNoNextPage says no more exist.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import java.util.List;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 附近课程列表
 */
public interface NearCourseView extends BaseView {
    void showCourseList(List<NearCourseBean> courseList);
    void appendCourseList(List<NearCourseBean> courseList);
    void showNoNextPage();
}
