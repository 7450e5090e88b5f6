/*
 * Loads the legend for one monitor type by id and passes the parsed MonitorMenuBean list to
 * MonitorLegendView. A failed request or a false status shows a toast, and the view receives
 * nothing.
 */
package com.zalmevex.school.thematic.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.github.telbelix.bean.ServerListBean;
import com.github.telbelix.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.bean.MonitorMenuBean;
import com.zalmevex.school.thematic.map.view.MonitorLegendView;

import okhttp3.Call;

/**
 * 图例：某监控类型的图标与名称
 */
public class MonitorLegendPresenter extends Presenter<MonitorLegendView> {

    public MonitorLegendPresenter(MonitorLegendView mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
    }

    public void loadLegend(String id) {
        // The argument is sent as the mid query parameter.
        String url = URLUtil.rootURL + "zhuantitu_getLegend?mid=" + id;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortError(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String result) {
                // The TypeReference keeps the generic element type, so the entries in data parse
                // as MonitorMenuBean rather than plain JSON objects.
                ServerListBean<MonitorMenuBean> bean = JSON.parseObject(result, new TypeReference<ServerListBean<MonitorMenuBean>>() {
                });
                if (ServerListBean.TRUE.equals(bean.getStatus())) {
                    getView().showLegend(bean.getData());
                } else {
                    ToastUtil.showShortWarn(getView().getContext(), "暂无图例");
                }
            }
        });
    }
}
