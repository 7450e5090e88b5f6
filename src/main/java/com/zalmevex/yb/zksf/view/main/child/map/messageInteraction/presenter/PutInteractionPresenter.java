/*
 * Sends one text post for a place to the server's publish action and reports the outcome to the
 * view. The user code, place id and text go as query-string parameters on a POST. A reply whose
 * status is the text "true" means success. Any other status passes the server's msg to the error
 * callback, and a network failure passes a fixed message instead.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.PutInteractionView;

import org.xutils.http.RequestParams;

/**
 * 为一个地点发布文字动态
 */
public class PutInteractionPresenter extends BasePresenter<PutInteractionView> {

    public PutInteractionPresenter(PutInteractionView view) {
        super(view);
    }

    @Override
    public void init() {
    }

    public void publish(String userId, long polygonId, String text) {
        Context context = getView().getContext();
        RequestParams params = new RequestParams(context.getString(R.string.base_url2) + "service/localBook!publish");
        params.addQueryStringParameter("usercode", userId);
        // The numeric id is turned into text because query parameters are strings.
        params.addQueryStringParameter("polygonid", polygonId + "");
        params.addQueryStringParameter("content", text);
        HttpClient.getInstance().post(context, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                if ("true".equals(json.getString("status"))) {
                    getView().onPublishSuccess();
                } else {
                    getView().onPublishError(json.getString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                // A network error carries no server message, so a fixed one is used.
                getView().onPublishError("发送失败");
            }
        });
    }
}
