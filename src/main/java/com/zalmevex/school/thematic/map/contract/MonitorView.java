/*
 * Declares the two calls a monitor map screen accepts for point markers, each taking a list of
 * MonitorPointBean. MonitorPresenter calls refreshMarkers.
 */
package com.zalmevex.school.thematic.map.contract;

import com.github.telbelix.mvpInterface.MvpInterface;
import com.zalmevex.school.thematic.map.bean.MonitorPointBean;

import java.util.List;

/**
 * 监控地图：监测点标注
 */
public interface MonitorView extends MvpInterface.ViewInterface {
    void addMarkers(List<MonitorPointBean> monitorPointBeans);

    void refreshMarkers(List<MonitorPointBean> monitorPointBeans);
}
