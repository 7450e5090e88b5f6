package com.zalmevex.yb.zksf.model.util;

/**
 * WGS-84 坐标；tag 为 EventBus 事件名，如 "location"
 */
public class Gps {
    private double wgLat;
    private double wgLon;
    private String tag;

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
}
