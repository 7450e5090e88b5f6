/*
 * One end of a route, kept in per-zone history as JSON. Equality uses only the name and the exact
 * latitude and longitude, so two picks of the same named point count as one even if type, id or
 * start flag differ.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.bean;

import java.io.Serializable;

/**
 * 路径规划的一个端点. type 1 我的位置, 2 搜索结果; 名称和经纬度相同即为同一点(历史去重)
 */
public class LocationBean implements Serializable {
    private int type;
    private String id;
    private String name;
    private double lat;
    private double lon;
    /**
     * Set only by the four-argument constructor; there is no setter.
     */
    private boolean isStart;

    public LocationBean() {
    }

    public LocationBean(String name, double lat, double lon, boolean isStart) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.isStart = isStart;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public boolean isStart() {
        return isStart;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationBean)) {
            return false;
        }
        LocationBean other = (LocationBean) o;
        // Doubles are compared with ==, so the slightest coordinate change makes a different
        // entry; a null name matches only another null name.
        return lat == other.lat && lon == other.lon && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal beans hash alike.
        return (name == null ? 0 : name.hashCode()) + 31 * Double.valueOf(lat).hashCode() + 17 * Double.valueOf(lon).hashCode();
    }
}
