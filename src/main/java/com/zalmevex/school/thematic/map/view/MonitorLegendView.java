/*
 * Receives the legend entries for one monitor type from MonitorLegendPresenter.
 */
package com.zalmevex.school.thematic.map.view;

import com.github.telbelix.mvpInterface.MvpInterface;
import com.zalmevex.school.thematic.map.bean.MonitorMenuBean;

import java.util.List;

/**
 * 图例
 */
public interface MonitorLegendView extends MvpInterface.ViewInterface {
    void showLegend(List<MonitorMenuBean> list);
}
