/*
 * Loads a zone's category-and-point list and hands it to the view through setCategory. It checks a
 * SharedPreferences cache first: a cached reply is parsed and delivered with no request. On a miss
 * it fetches from the server. A reply with status "true" is stored raw under "CategoryAndPoint"
 * plus zoneid in the "user" preferences before delivery. Once a zone is cached, later calls serve
 * it from the cache without contacting the server.
 */
package com.zalmevex.yb.welcome.map.data3D.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.PointBean;
import com.zalmevex.yb.welcome.map.data3D.viewInterface.Data3dInterface;
import com.zalmevex.yb.zksf.mvp.bean.ServerListBean;

import java.util.List;

import okhttp3.Call;

public class Data3dPresenter extends Presenter<Data3dInterface> {

    public Data3dPresenter(Data3dInterface data3dInterface) {
        super(data3dInterface);
    }

    @Override
    public void init(Intent intent) {
    }

    /**
     * 请求分类和点位，优先读取缓存
     *
     * @param zoneid
     */
    public void requestCategoryAndPoint(final String zoneid) {
        // The dialog opens before the cache check, and every path below closes it.
        CustomProgressDialog.createDialog(getView().getActivity(), "加载中");
        List<PointBean> categoryBeans = getCategoryAndPoint(zoneid);
        // A cache hit returns early, so the server is not asked again for this zone.
        if (categoryBeans != null) {
            getView().setCategory(categoryBeans);
            CustomProgressDialog.disMissDialog();
            return;
        }
        String url = URLUtil.rootURL + "map3D_getCategoryAndPoints?zoneid=" + zoneid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only the dialog is closed, and the view receives no list.
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(Call call, String s) {
                ServerListBean<PointBean> serverListBean = JSON.parseObject(s, new TypeReference<ServerListBean<PointBean>>() {
                });
                if (serverListBean.getStatus().equals("true")) {
                    // The raw reply is cached rather than the parsed list, so the cache reader
                    // parses the same format again.
                    cacheCategoryAndPoint(s, zoneid);
                    getView().setCategory(serverListBean.getPoints());
                    CustomProgressDialog.disMissDialog();
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });
    }

    /**
     * 缓存
     * @param s
     * @param zoneid
     */
    private void cacheCategoryAndPoint(String s, String zoneid) {
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("CategoryAndPoint" + zoneid, s).commit();
    }

    /**
     * 读取缓存
     * @param zoneid
     * @return
     */
    private List<PointBean> getCategoryAndPoint(String zoneid) {
        String s = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("CategoryAndPoint" + zoneid, "");
        // The empty-string default stands for "no entry", and the null return tells the caller to
        // go to the network.
        if (TextUtils.isEmpty(s))
            return null;
        ServerListBean<PointBean> serverListBean = JSON.parseObject(s, new TypeReference<ServerListBean<PointBean>>() {
        });
        // If the cached JSON has no points, this returns null as well, and the caller then falls
        // back to the network request.
        return serverListBean.getPoints();
    }
}
