/*
 * Holds one map point as parsed from the points response: icon, coordinate, name and point id.
 * Lists of these are passed to MonitorView for markers.
 */
package com.zalmevex.school.thematic.map.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 监测点：图标、坐标 [经度, 纬度]、名称、编号
 */
public class MonitorPointBean {
    private String icon;
    /**
     * Kept as a raw fastjson array rather than numbers, so callers must read each element and
     * convert it themselves.
     */
    private JSONArray coordinate;
    private String name;
    private String pointid;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public JSONArray getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(JSONArray coordinate) {
        this.coordinate = coordinate;
    }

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
