/*
 * Supplies the route-point picker with a one-shot location fix, a keyword search against the map
 * server, and a short history of chosen points. History lives in the private "user" preferences as
 * a JSON array, under a key ending in the zone id. For that reason setZoneId must come before
 * loadHistory, saveHistory or search for them to use that zone. Results go back through the view,
 * and the progress dialogs opened by locate and search are closed on each of their result paths.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.mvp.bean.ServerListBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.view.InputPositionView;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * 输入路线端点：我的位置、关键字搜索，以及每个区域最近 5 个选过的点（SharedPreferences "user"）
 */
public class InputPositionPresenter extends BasePresenter<InputPositionView> {
    /**
     * Empty until set, which makes the history key the bare prefix and sends an empty zoneid in
     * searches.
     */
    private String zoneId = "";

    public InputPositionPresenter(InputPositionView view) {
        super(view);
    }

    @Override
    public void init() {
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void loadHistory() {
        // A missing key yields "[]", so a zone with no history shows an empty list.
        String history = getPreferences().getString("inputPositionHistory" + zoneId, "[]");
        List<LocationBean> list = JSON.parseObject(history, new TypeReference<List<LocationBean>>() {
        });
        getView().showHistory(list);
    }

    /** 记下选过的点；已有的不重复，满 5 个时去掉最早的 */
    public void saveHistory(LocationBean bean) {
        // Parsed as a raw array so entries can be removed and appended before the whole list is
        // written back.
        JSONArray history = JSON.parseArray(getPreferences().getString("inputPositionHistory" + zoneId, "[]"));
        for (int i = 0; i < history.size(); i++) {
            // Duplicates are judged by LocationBean.equals: same name and exact coordinates.
            if (history.getObject(i, LocationBean.class).equals(bean)) {
                return;
            }
        }
        // The oldest entry sits at index 0 and the newest at the end; with A to E stored, saving F
        // leaves B to F.
        if (history.size() >= 5) {
            history.remove(0);
        }
        history.add(bean);
        // commit writes to disk before returning.
        getPreferences().edit().putString("inputPositionHistory" + zoneId, history.toJSONString()).commit();
    }

    /** 定位一次，以当前位置作为端点返回 */
    public void locateMe() {
        CustomProgressDialog.createDialog(getView().getActivtiy(), "定位中");
        final LocationUtils locationUtils = LocationUtils.getInstance();
        locationUtils.setLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocation(BDLocation bdLocation) {
                // Removing the listener and stopping updates on the first fix makes this deliver
                // exactly one point.
                locationUtils.setLocationListener(null);
                locationUtils.stop();
                CustomProgressDialog.disMissDialog();
                // Index 0 is used as latitude and index 1 as longitude.
                double[] latLon = LocationUtils.convertBaiduToGPS(bdLocation);
                LocationBean bean = new LocationBean();
                bean.setName("我的位置");
                bean.setType(1);
                bean.setLat(latLon[0]);
                bean.setLon(latLon[1]);
                getView().finishWithLocation(bean);
            }
        });
        locationUtils.start();
    }

    public void search(String keywords) {
        CustomProgressDialog.createDialog(getView().getActivtiy(), "搜索中");
        // Keywords are URL-encoded; the zone id is appended as it is.
        String url = URLUtil.rootURL + "map_search?keywords=" + Uri.encode(keywords) + "&zoneid=" + zoneId;
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShortError(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                ServerListBean<SearchResultBean> results = JSON.parseObject(response, new TypeReference<ServerListBean<SearchResultBean>>() {
                });
                if ("true".equals(results.getStatus())) {
                    // An empty result still reaches the view after a warning, so the view always
                    // gets the list.
                    if (results.getResult().size() == 0) {
                        ToastUtil.showShortWarn(getView().getContext(), "没有搜索到内容");
                    }
                    getView().showSearchResults(results.getResult());
                } else {
                    // A status other than "true" closes the picker after the warning.
                    ToastUtil.showShortWarn(getView().getContext(), "数据错误");
                    getView().getActivtiy().finish();
                }
            }
        });
    }

    private SharedPreferences getPreferences() {
        return getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
