/*
 * Fetches one place's detail record with a single GET and shows it, or asks the view for a reload
 * option. The whole reply is parsed straight into RoomDetailBean, whose status must read "true"
 * for the detail to be shown. A different status and a network failure both end in showReload, so
 * the view has one retry path for either case.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.RoomDetailBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.RoomDetailView;

/**
 * 房间详情
 */
public class RoomDetailPresenter extends BasePresenter<RoomDetailView> {

    public RoomDetailPresenter(RoomDetailView view) {
        super(view);
    }

    @Override
    public void init() {
    }

    public void loadRoomDetail(long polygonId) {
        Context context = getView().getContext();
        // Only the place id is sent; there are no paging or user fields.
        String url = context.getString(R.string.base_url2) + "service/localBook!roomDetail?polygonid=" + polygonId;
        HttpClient.getInstance().get(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                RoomDetailBean bean = JSON.parseObject(result, RoomDetailBean.class);
                if ("true".equals(bean.getStatus())) {
                    getView().showDetail(bean);
                } else {
                    getView().showReload();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                getView().showReload();
            }
        });
    }
}
