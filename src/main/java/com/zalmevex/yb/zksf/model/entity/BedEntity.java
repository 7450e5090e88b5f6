/*
 * Serializable record for one bed, holding identifiers, names, building, floor, room and position
 * fields, all strings except a boolean status, exposed through plain getters and setters. No
 * constructor takes values, so every string field starts as null and status as false until a
 * setter runs.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 床位实体
 */

public class BedEntity implements Serializable{
    private String areanum;

    private String bedid;

    private String bedname;

    private String bednum;

    private String buildname;

    /**
     * Stored as one string, separate from lat and lon; nothing here keeps the two in step.
     */
    private String coordinates;

    private String floorid;

    private String kx;

    /**
     * Latitude and longitude stay strings, so any caller doing arithmetic has to parse them and
     * handle bad or null text.
     */
    private String lat;

    private String lon;

    private String roomnum;

    private boolean status;

    public String getAreanum() {
        return areanum;
    }

    public String getBedid() {
        return bedid;
    }

    public String getBedname() {
        return bedname;
    }

    public String getBednum() {
        return bednum;
    }

    public String getBuildname() {
        return buildname;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getFloorid() {
        return floorid;
    }

    public String getKx() {
        return kx;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getRoomnum() {
        return roomnum;
    }

    /**
     * Returns false for a bed whose status was never set.
     */
    public boolean isStatus() {
        return status;
    }

    public void setAreanum(String areanum) {
        this.areanum = areanum;
    }

    public void setBedid(String bedid) {
        this.bedid = bedid;
    }

    public void setBedname(String bedname) {
        this.bedname = bedname;
    }

    public void setBednum(String bednum) {
        this.bednum = bednum;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public void setKx(String kx) {
        this.kx = kx;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
