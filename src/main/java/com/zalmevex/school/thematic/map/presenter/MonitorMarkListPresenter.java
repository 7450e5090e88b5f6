/*
 * Loads the grouped points for a zone and monitor type, and keeps the last successful result.
 * search then filters that stored result by point name without sending a request. Before any
 * successful load, search runs over an empty list and shows an empty result.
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
import com.zalmevex.school.thematic.map.bean.MonitorMarkBean;
import com.zalmevex.school.thematic.map.bean.MonitorMarkChildBean;
import com.zalmevex.school.thematic.map.view.MonitorMarkListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 测点列表：按分组取区域内某类型的测点, 搜索在已取到的测点名称中进行
 */
public class MonitorMarkListPresenter extends Presenter<MonitorMarkListView> {
    /**
     * Replaced as a whole on each successful load. It starts empty, so search is safe to call
     * first.
     */
    private List<MonitorMarkBean> marks = new ArrayList<>();

    public MonitorMarkListPresenter(MonitorMarkListView mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
    }

    public void loadMarks(String zoneid, String mid) {
        String url = URLUtil.rootURL + "zhuantitu_getMarkList?zoneid=" + zoneid + "&mid=" + mid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortError(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String result) {
                ServerListBean<MonitorMarkBean> bean = JSON.parseObject(result, new TypeReference<ServerListBean<MonitorMarkBean>>() {
                });
                if (ServerListBean.TRUE.equals(bean.getStatus())) {
                    // Only a successful status replaces the stored groups. After a failed load,
                    // search still runs on the previous groups.
                    marks = bean.getData();
                    getView().showMarkList(marks);
                } else {
                    ToastUtil.showShortWarn(getView().getContext(), "暂无测点");
                }
            }
        });
    }

    /**
     * Uses a case-sensitive substring match over all groups and collects the hits into one flat
     * list in group order. An empty key matches every point.
     */
    public void search(String key) {
        List<MonitorMarkChildBean> listFiltered = new ArrayList<>();
        for (MonitorMarkBean mark : marks) {
            for (MonitorMarkChildBean child : mark.getChild()) {
                if (child.getName().contains(key)) {
                    listFiltered.add(child);
                }
            }
        }
        getView().showSearchResult(listFiltered);
    }
}
