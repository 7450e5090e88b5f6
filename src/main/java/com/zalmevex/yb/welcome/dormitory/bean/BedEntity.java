/*
 * Serializable value holder for one bed's location record. Every field is a plain String except
 * the boolean status, and each has a getter and a setter that store and return it without
 * conversion or checks.
 */
package com.zalmevex.yb.welcome.dormitory.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written with Java serialization; that works because
 * every field is a String or a primitive boolean.
 */
public class BedEntity implements Serializable {
    private String bedname;
    private String bednum;
    private String areanum;
    private String buildname;
    private String roomnum;
    private String bedid;
    /**
     * Longitude and latitude are stored as text, so a caller that needs numbers must parse them,
     * and a missing value stays null.
     */
    private String lon;
    private String lat;
    private String kx;
    private String coordinates;
    private String floorid;
    /**
     * As a primitive, status is false until setStatus is called, while the String fields start as
     * null.
     */
    private boolean status;

    /**
     * The boolean getter uses the "is" prefix rather than "get", which is the JavaBeans form for a
     * boolean property.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getBedname() {
        return bedname;
    }

    public String getFloorid() {
        return floorid;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public void setBedname(String bedname) {
        this.bedname = bedname;
    }

    public String getBednum() {
        return bednum;
    }

    public void setBednum(String bednum) {
        this.bednum = bednum;
    }

    public String getAreanum() {
        return areanum;
    }

    public void setAreanum(String areanum) {
        this.areanum = areanum;
    }

    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public String getBedid() {
        return bedid;
    }

    public void setBedid(String bedid) {
        this.bedid = bedid;
    }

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

    public String getKx() {
        return kx;
    }

    public void setKx(String kx) {
        this.kx = kx;
    }
}
