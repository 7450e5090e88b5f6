/*
 * Serializable bean for one map bubble: a name and a polygonid, placed at lon and lat.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 地图气泡：某个房间（polygonid）的互动消息，位于 lon/lat
 */
public class RoomBubbleBean implements Serializable {
    /**
     * Coordinates are stored as strings, so any map code must parse them before use.
     */
    private String lon;
    private String lat;
    private String name;
    /**
     * Identifies the room area the bubble belongs to, and is compared as a string.
     */
    private String polygonid;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(String polygonid) {
        this.polygonid = polygonid;
    }
}
