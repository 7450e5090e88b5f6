package com.zalmevex.school.thematic.map.view;

import com.github.telbelix.mvpInterface.MvpInterface;

/**
 * 监控二级菜单
 */
public interface MonitorChildMenuView extends MvpInterface.ViewInterface {
}
