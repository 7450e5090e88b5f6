/*
 * Plain holder for one room assignment, with every value kept as a string. MyRoomAdapter reads
 * these fields to build display names and to parse coordinates and the floor number.
 */
package com.zalmevex.yb.welcome.dormitory;

public class RoomListEntity {
    /**
     * MyRoomAdapter.getFloorid reads the first character of this as the floor digit, so it should
     * begin with a digit.
     */
    private String roomid;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getBedid() {
        return bedid;
    }

    public void setBedid(String bedid) {
        this.bedid = bedid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getNd() {
        return nd;
    }

    public void setNd(String nd) {
        this.nd = nd;
    }

    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    public String getSfbz() {
        return sfbz;
    }

    public void setSfbz(String sfbz) {
        this.sfbz = sfbz;
    }

    public String getCwh() {
        return cwh;
    }

    public void setCwh(String cwh) {
        this.cwh = cwh;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Kept as text. MyRoomAdapter.lat parses it with Double.valueOf, so it must hold a decimal
     * number such as "30.52".
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    /**
     * Parsed by MyRoomAdapter.lon the same way as lat, so non-numeric text throws there.
     */
    public void setLon(String lon) {
        this.lon = lon;
    }

    private String bedid;
    private String sex;
    private String areaname;
    private String nd;
    private String buildname;
    private String sfbz;
    private String cwh;
    private String lat;
    private String lon;

    /**
     * Arguments follow field order. Because all ten are strings, swapping two of them still
     * compiles and only shows up as wrong data.
     */
    public RoomListEntity(String roomid, String bedid, String sex, String areaname, String nd, String buildname, String sfbz, String cwh, String lat, String lon) {
        this.roomid = roomid;
        this.bedid = bedid;
        this.sex = sex;
        this.areaname = areaname;
        this.nd = nd;
        this.buildname = buildname;
        this.sfbz = sfbz;
        this.cwh = cwh;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Leaves every field null, so it must be filled through the setters before MyRoomAdapter
     * parses or displays it.
     */
    public RoomListEntity() {
    }
}
