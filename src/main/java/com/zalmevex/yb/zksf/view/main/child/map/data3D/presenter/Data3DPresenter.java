/*
 * Fetches the point categories for one zone and passes them to the attached Data3DView.
 * loadCategories opens a modal progress dialog and sends a GET through HttpUtils on the view's
 * handler. Each callback dismisses the dialog first, then either shows a toast or forwards the
 * parsed list. The view must stay attached while the request runs, because both callbacks call
 * getView().
 */
package com.zalmevex.yb.zksf.view.main.child.map.data3D.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.mvp.bean.ServerListBean;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.PointBean;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.view.Data3DView;

import java.io.IOException;

import okhttp3.Call;

/**
 * 三维地图的兴趣点分类及各类点位
 */
public class Data3DPresenter extends BasePresenter<Data3DView> {

    public Data3DPresenter(Data3DView view) {
        super(view);
    }

    @Override
    public void init() {
    }

    /**
     * zoneId is concatenated into the query string unchanged, so a null zoneId becomes the text
     * null.
     */
    public void loadCategories(String zoneId) {
        CustomProgressDialog.createDialog(getView().getActivtiy(), "加载中");
        String url = URLUtil.rootURL + "map3D_getCategoryAndPoints?zoneid=" + zoneId;
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShortError(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                // The anonymous TypeReference keeps the PointBean type argument, which lets
                // fastjson build a typed list.
                ServerListBean<PointBean> categories = JSON.parseObject(response, new TypeReference<ServerListBean<PointBean>>() {
                });
                // Success needs status to equal the string true. Calling equals on the literal
                // means a missing status goes to the error toast instead of throwing.
                if ("true".equals(categories.getStatus())) {
                    getView().showCategories(categories.getPoints());
                } else {
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                }
            }
        });
    }
}
