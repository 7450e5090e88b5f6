/*
 * Loads one building's panel model by polygon id and user id and passes the raw JSON to the view.
 * loadData shows loading first. Both callbacks hide it before choosing between bindData and
 * showReload.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.MessageInteractionView;

/**
 * 建筑信息面板：名称与各模块（动态、活动、附近）的第一页
 */
public class MessageInteractionPresenter extends BasePresenter<MessageInteractionView> {

    public MessageInteractionPresenter(MessageInteractionView view) {
        super(view);
    }

    @Override
    public void init() {
    }

    public void loadData(long polygonId, String userId) {
        getView().showLoading();
        Context context = getView().getContext();
        // polygonId is a long and prints as plain digits, so 1024 gives polygonid=1024. userId is
        // appended unchanged.
        String url = context.getString(R.string.base_url2) + "service/localBook!getModel?polygonid=" + polygonId + "&userid=" + userId;
        HttpClient.getInstance().get(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
                JSONObject json = JSON.parseObject(result);
                // Calling equals on the literal means a missing status counts as failure instead
                // of throwing.
                if ("true".equals(json.getString("status"))) {
                    getView().bindData(json);
                } else {
                    getView().showReload();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                getView().hideLoading();
                getView().showReload();
            }
        });
    }
}
