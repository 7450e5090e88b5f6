package com.zalmevex.yb.zksf.view.main.carmanage.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.BaseStateBean;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.view.main.carmanage.bean.CarManageBean;
import com.zalmevex.yb.zksf.view.main.carmanage.view.CarManageView;

import java.util.ArrayList;

/**
 * 入校车辆：按车辆类型、标签页（isImport）分页加载，可按车牌关键字搜索
 */
public class CarManagePresenter extends BasePresenter<CarManageView> {

    public CarManagePresenter(CarManageView view) {
        super(view);
    }

    @Override
    public void init() {
    }

    public void loadCarList(String customType, String tab, int page, SwipyRefreshLayout refreshLayout) {
        loadCarList(customType, tab, page, null, refreshLayout);
    }

    public void loadCarList(String customType, final String tab, int page, String key, final SwipyRefreshLayout refreshLayout) {
        String url = getView().getContext().getString(R.string.order_url) + "parkMobile/carPass_list?customType=" + customType
                + "&isImport=" + tab + "&page=" + page + (key == null ? "" : "&carNumber=" + key);
        HttpClient.getInstance().get(getView().getContext(), url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                refreshLayout.setRefreshing(false);
                BaseStateBean<CarManageBean> bean = JSON.parseObject(result, new TypeReference<BaseStateBean<CarManageBean>>() {
                });
                if ("true".equals(bean.getStatus())) {
                    getView().showList(tab, bean.getData());
                } else {
                    getView().showList(tab, new ArrayList<CarManageBean>());
                    ToastUtil2.show(getView().getContext(), "没有查询到车辆信息");
                }
                if (!"true".equals(bean.getHasNext())) {
                    getView().onNoMoreData(tab);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshLayout.setRefreshing(false);
                getView().onLoadFailed(tab);
                ToastUtil2.show(getView().getContext(), "数据加载失败");
            }
        });
    }
}
