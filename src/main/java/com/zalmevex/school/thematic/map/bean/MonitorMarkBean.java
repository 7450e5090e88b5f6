/*
 * Holds one group of measuring points: the group name and its child points. MonitorMarkAdapter
 * displays it, and MonitorMarkListPresenter searches it.
 */
package com.zalmevex.school.thematic.map.bean;

import java.util.List;

/**
 * 测点分组：组名与其下的测点
 */
public class MonitorMarkBean {
    private String name;
    private List<MonitorMarkChildBean> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MonitorMarkChildBean> getChild() {
        return child;
    }

    public void setChild(List<MonitorMarkChildBean> child) {
        this.child = child;
    }
}
