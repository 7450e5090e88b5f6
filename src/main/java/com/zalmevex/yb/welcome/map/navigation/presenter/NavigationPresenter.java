/*
 * Holds the navigation the view is building, and keeps up to five recent navigations per zone in
 * shared preferences. init must run before addHistory, because it creates the bean that addHistory
 * compares and stores. Unlike the input-position presenter, the zone is passed into each history
 * call rather than kept in a field.
 */
package com.zalmevex.yb.welcome.map.navigation.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.github.taltanor.mvp.presenter.Presenter;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.welcome.map.navigation.viewInterface.NavigationInterface;

import java.util.List;

public class NavigationPresenter extends Presenter<NavigationInterface> {

    /**
     * Current navigation; null until init or setNavigationBean runs.
     */
    private NavigationBean navigationBean;

    public NavigationPresenter(NavigationInterface navigationInterface) {
        super(navigationInterface);
    }

    @Override
    public void init(Intent intent) {
        navigationBean = new NavigationBean();
    }

    public NavigationBean getNavigationBean() {
        return navigationBean;
    }

    public void setNavigationBean(NavigationBean navigationBean) {
        this.navigationBean = navigationBean;
    }

    //添加最近搜索
    public void addHistory(String zoneid) {
        SharedPreferences sp = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        JSONArray jsonArray = JSON.parseArray(sp.getString("NavigationBeanHistory" + zoneid, "[]"));
        boolean isRepetition = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            NavigationBean object = jsonArray.getObject(i, NavigationBean.class);
            // Duplicate detection relies on NavigationBean.equals. A match leaves the stored list
            // as it was, with no reordering.
            if (object.equals(navigationBean)) {
                isRepetition = true;
            }
        }
        //如果长度达到5 删除第一个
        if (jsonArray.size() >= 5 && !isRepetition) {
            jsonArray.remove(0);
        }
        if (!isRepetition)
            jsonArray.add(navigationBean);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // following getHistory still sees the entry.
        sp.edit().putString("NavigationBeanHistory" +zoneid, jsonArray.toJSONString()).apply();
    }

    //获取最近搜索
    public void getHistory(String zoneid) {
        SharedPreferences sp = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String history = sp.getString("NavigationBeanHistory" + zoneid, "[]");
        List<NavigationBean> list = JSON.parseObject(history, new TypeReference<List<NavigationBean>>() {
        });
        getView().setHistory(list);
    }

}
