/*
 * Holds one point inside a group: the name the list shows and the search matches against, plus the
 * point's id string.
 */
package com.zalmevex.school.thematic.map.bean;

/**
 * 分组下的一个测点
 */
public class MonitorMarkChildBean {
    private String name;
    private String pointid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPointid() {
        return pointid;
    }

    public void setPointid(String pointid) {
        this.pointid = pointid;
    }
}
