/*
 * Callbacks for a paged list of nearby facilities: show replaces the list, append adds a page, and
 * showNoNextPage says there are no more.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import java.util.List;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 附近设施列表
 */
public interface NearFacilitiesView extends BaseView {
    void showFacilities(List<NearFacilitiyBean> nearFacilitiyBeans);
    void appendFacilities(List<NearFacilitiyBean> nearFacilitiyBeans);
    void showNoNextPage();
}
