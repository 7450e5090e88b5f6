/*
 * Receives the camera name and the raw camera data object from MonitorVideoPresenter.
 */
package com.zalmevex.school.thematic.map.view;

import com.alibaba.fastjson.JSONObject;
import com.github.telbelix.mvpInterface.MvpInterface;

/**
 * 监控视频：相机名称与登录信息
 */
public interface MonitorVideoView extends MvpInterface.ViewInterface {
    void showName(String names);

    void showCameraInfo(JSONObject object);
}
