/*
 * Carries four strings, data, lat, lon and floorId, as a serializable bean that can be built empty
 * and filled by setters, or filled at once by the four-argument constructor.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class RoomListEntity implements Serializable{
    String data;
    String lat;
    String lon;
    String floorId;

    public RoomListEntity() {
    }

    /**
     * Arguments are stored as given, in the order data, lat, lon, floorId; nothing is parsed, so
     * lat and lon stay text.
     */
    public RoomListEntity(String data, String lat, String lon,String floorId) {
        this.data = data;
        this.lat = lat;
        this.lon = lon;
        this.floorId = floorId;

    }

    public String getData() {
        return data;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
