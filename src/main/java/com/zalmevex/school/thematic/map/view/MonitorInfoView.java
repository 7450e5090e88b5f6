/*
 * Receives a point's title and its attributes, in the server's order, from MonitorInfoPresenter.
 */
package com.zalmevex.school.thematic.map.view;

import com.github.telbelix.mvpInterface.MvpInterface;

import java.util.Map;

/**
 * 监控点基本信息
 */
public interface MonitorInfoView extends MvpInterface.ViewInterface {
    void showMonitorTitle(String attribute);

    void showInfo(Map<String, String> map);
}
