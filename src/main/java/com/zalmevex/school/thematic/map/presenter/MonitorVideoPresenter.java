/*
 * Fetches the camera details for a point. It passes the camera name and the whole data object to
 * MonitorVideoView and remembers the point id the server returned. getPointId gives that id after
 * a successful load, and the initial value before one.
 */
package com.zalmevex.school.thematic.map.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.github.telbelix.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.view.MonitorVideoView;

import okhttp3.Call;

/**
 * 监控视频：取相机名称、地址与登录账号
 */
public class MonitorVideoPresenter extends Presenter<MonitorVideoView> {
    /**
     * Set only inside a successful loadCamera reply; every other path leaves it unchanged.
     */
    private String pointId = "";

    public MonitorVideoPresenter(MonitorVideoView mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
    }

    public String getPointId() {
        return pointId;
    }

    public void loadCamera(String id) {
        String url = URLUtil.rootURL + "zhuantitu_getCamera?pointid=" + id;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortError(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String result) {
                JSONObject object = JSON.parseObject(result);
                if (!"true".equals(object.getString("status"))) {
                    ToastUtil.showShortWarn(getView().getContext(), "相机信息未获取");
                    return;
                }
                JSONObject camera = object.getJSONObject("data");
                // Taken from the response rather than from the argument, so getPointId reports the
                // id the server sent back.
                pointId = camera.getString("pointid");
                getView().showName(camera.getString("name"));
                // The full camera object goes to the view, which reads the remaining fields
                // itself.
                getView().showCameraInfo(camera);
            }
        });
    }
}
