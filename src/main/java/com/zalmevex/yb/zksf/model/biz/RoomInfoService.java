/*
 * Sends a request whose URL already carries every parameter, and turns the JSON boolean result
 * into one of two codes on the DormitoryActivity's handler. Network errors, non-JSON bodies and a
 * missing or non-boolean result all map to 233, so only an explicit true gives 234.
 */
package com.zalmevex.yb.zksf.model.biz;

import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.view.main.dormitory.DormitoryActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 提交入住床位：url 已带全部参数；结果 result 为 true 时向界面发送 234（入住成功），否则 233（入住失败）
 */
public class RoomInfoService {

    public void updateRoomInfo(String url, final DormitoryActivity activity) {
        // The URL is wrapped in RequestParams and passed to the RequestParams overload of request.
        HttpClient.getInstance().request(activity, new RequestParams(url), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // org.json's getBoolean also accepts the strings "true" and "false" in any
                    // case; any other value throws JSONException and sends 233.
                    activity.handler.sendEmptyMessage(new JSONObject(result).getBoolean("result") ? 234 : 233);
                } catch (JSONException e) {
                    activity.handler.sendEmptyMessage(233);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                activity.handler.sendEmptyMessage(233);
            }
        });
    }
}
