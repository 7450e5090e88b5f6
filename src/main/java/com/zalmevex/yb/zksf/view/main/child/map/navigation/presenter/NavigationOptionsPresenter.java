/*
 * Holds the route being planned and keeps the last five distinct routes per zone in the private
 * "user" preferences as JSON. init must run before getNavigationBean or saveNavigation, since the
 * route object is created there. The zone id is not stored: setZoneId only loads and shows that
 * zone's history, and saveNavigation takes the zone again.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.view.NavigationOptionsView;

import java.util.List;

/**
 * 正在规划的路线，以及每个区域最近 5 条规划过的路线（SharedPreferences "user"）
 */
public class NavigationOptionsPresenter extends BasePresenter<NavigationOptionsView> {
    /**
     * Null until init; callers fill this shared object, and saveNavigation records it as it stands
     * at that moment.
     */
    private NavigationBean navigationBean;

    public NavigationOptionsPresenter(NavigationOptionsView view) {
        super(view);
    }

    @Override
    public void init() {
        navigationBean = new NavigationBean();
    }

    public NavigationBean getNavigationBean() {
        return navigationBean;
    }

    /** 设置区域并显示该区域的历史路线 */
    public void setZoneId(String zoneId) {
        String history = getPreferences().getString("NavigationBeanHistory" + zoneId, "[]");
        List<NavigationBean> list = JSON.parseObject(history, new TypeReference<List<NavigationBean>>() {
        });
        getView().showHistory(list);
    }

    /** 记下当前路线；已有的不重复，满 5 条时去掉最早的 */
    public void saveNavigation(String zoneId) {
        JSONArray history = JSON.parseArray(getPreferences().getString("NavigationBeanHistory" + zoneId, "[]"));
        for (int i = 0; i < history.size(); i++) {
            // Duplicates are whatever NavigationBean.equals treats as equal.
            if (history.getObject(i, NavigationBean.class).equals(navigationBean)) {
                return;
            }
        }
        // With five stored, the oldest at index 0 is dropped so the newest can go at the end.
        if (history.size() >= 5) {
            history.remove(0);
        }
        history.add(navigationBean);
        getPreferences().edit().putString("NavigationBeanHistory" + zoneId, history.toJSONString()).commit();
    }

    private SharedPreferences getPreferences() {
        return getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
