/*
 * Loads the map points for one monitor type and id and passes them to MonitorView.refreshMarkers.
 * A network error only shows a toast.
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
import com.zalmevex.school.thematic.map.bean.MonitorPointBean;
import com.zalmevex.school.thematic.map.contract.MonitorView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 监控地图：按楼层编码和监控类型取监测点
 */
public class MonitorPresenter extends Presenter<MonitorView> {

    public MonitorPresenter(MonitorView mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
    }

    /**
     * 某楼层(或以00结尾的整个区域)上该类型的监测点, 替换上一批标注
     */
    public void loadMonitorPoints(String monitorType, String id) {
        String url = URLUtil.rootURL + "zhuantitu_getPoints?monitorType=" + monitorType + "&mid=" + id;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortError(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String result) {
                ServerListBean<MonitorPointBean> bean = JSON.parseObject(result, new TypeReference<ServerListBean<MonitorPointBean>>() {
                });
                // The status field is not checked here; only whether data is present decides what
                // gets passed on.
                List<MonitorPointBean> points = bean.getData();
                // A missing data list is replaced by an empty one, so refreshMarkers never
                // receives null.
                getView().refreshMarkers(points == null ? new ArrayList<MonitorPointBean>() : points);
            }
        });
    }
}
