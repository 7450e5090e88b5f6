/*
 * Fetches the info for one point by its id. The name becomes the title, and the data object
 * becomes an ordered key-to-text map for MonitorInfoView. A network error or a status other than
 * "true" only shows a toast, and the view is left unchanged.
 */
package com.zalmevex.school.thematic.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.github.telbelix.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.view.MonitorInfoView;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 监控点基本信息：名称与按服务器顺序的属性表
 */
public class MonitorInfoPresenter extends Presenter<MonitorInfoView> {

    public MonitorInfoPresenter(MonitorInfoView mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
    }

    public void loadInfo(String id) {
        String url = URLUtil.rootURL + "zhuantitu_getPointInfo?pointid=" + id;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortError(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String result) {
                // Feature.OrderedField keeps the keys in the order the server sent them. The
                // LinkedHashMap below keeps that order for the view, so the rows appear as the
                // server listed them.
                JSONObject object = JSON.parseObject(result, Feature.OrderedField);
                if (!"true".equals(object.getString("status"))) {
                    ToastUtil.showShortWarn(getView().getContext(), "暂无信息");
                    return;
                }
                Map<String, String> info = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : object.getJSONObject("data").entrySet()) {
                    // String.valueOf turns every value into text. A nested JSON value becomes its
                    // JSON string, and a null value becomes "null".
                    info.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                // The title is read from the top level of the response, not from inside data.
                getView().showMonitorTitle(object.getString("name"));
                getView().showInfo(info);
            }
        });
    }
}
