/*
 * View callbacks the notification presenter calls with one page of results or with a failure, each
 * tagged with whether the request was a refresh.
 */
package com.zalmevex.yb.zksf.modules.notify.viewinterface;

import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.zalmevex.yb.zksf.modules.notify.bean.NotifyBean;

import java.util.List;

public interface NotifyInterface extends MvpInterface.ViewInterface{

    //获取数据
    void getData(List<NotifyBean.NotifyDataBean> list, boolean isRefresh, boolean isSuccess);
    //获取数据失败
    void getDataError(boolean isRefresh);
}
