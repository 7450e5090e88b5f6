package com.zalmevex.yb.zksf.view.main.carmanage.view;

import com.zalmevex.yb.zksf.mvp.view.BaseView;
import com.zalmevex.yb.zksf.view.main.carmanage.bean.CarManageBean;

import java.util.List;

/**
 * 入校车辆列表的视图
 */
public interface CarManageView extends BaseView {
    /** 标签页 tab 的一页车辆，第 1 页替换列表，之后追加 */
    void showList(String tab, List<CarManageBean> list);

    /** 标签页 tab 已无更多数据 */
    void onNoMoreData(String tab);

    /** 标签页 tab 的请求失败，退回已前进的页码 */
    void onLoadFailed(String tab);
}
