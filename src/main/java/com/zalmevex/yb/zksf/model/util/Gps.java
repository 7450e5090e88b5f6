/*
 * Plain holder for a latitude and longitude, an optional event tag and a floor key. The
 * coordinates are fixed at construction. Both constructors leave tag and key null, and only tag
 * has a setter here.
 */
package com.zalmevex.yb.zksf.model.util;

/**
 * WGS-84 坐标；tag 为 EventBus 事件名，如 "location"
 */
public class Gps {
    private double wgLat;
    private double wgLon;
    private String tag;
    /** 室内定位所在楼层的数据 key；室外定位没有，为 null */
    private String key;

    public Gps() {
    }

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }
}
