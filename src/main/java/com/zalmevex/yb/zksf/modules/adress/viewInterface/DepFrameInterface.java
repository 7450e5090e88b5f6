/*
 * Declares the callbacks DepFramePresenter invokes: one failure signal, plus one loader each for
 * departments, staff and a single detail record.
 */
package com.zalmevex.yb.zksf.modules.adress.viewInterface;

import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.zalmevex.yb.zksf.modules.adress.bean.DeptBean;
import com.zalmevex.yb.zksf.modules.adress.bean.DetailBean;
import com.zalmevex.yb.zksf.modules.adress.bean.StaffBean;

import java.util.List;

public interface DepFrameInterface extends MvpInterface.ViewInterface {
    void onError();
    void loadDept(List<DeptBean.DataBean> dept);
    void loadStaff(List<StaffBean.DataBean> staff);
    void loadDetail(DetailBean detailBean);
}
