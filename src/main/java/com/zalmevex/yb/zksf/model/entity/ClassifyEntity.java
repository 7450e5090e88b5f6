/*
 * Serializable holder pairing a child name with a longitude and a latitude, all strings.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class ClassifyEntity implements Serializable {

    String childName;
    String lon;
    String lat;

    /**
     * Arguments go name, then lon, then lat, while the getters and setters list lat first, so keep
     * the order in mind.
     */
    public ClassifyEntity(String childName, String lon, String lat) {
        this.childName = childName;
        this.lon = lon;
        this.lat = lat;
    }

    public String getChildName() {
        return childName;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
