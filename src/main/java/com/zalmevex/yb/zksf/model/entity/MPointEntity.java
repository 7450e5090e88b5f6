/*
 * Stores one point as four strings, lon, lat, floorid and content, fixed at construction and
 * replaceable through setters; the coordinates stay text and are never parsed.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class MPointEntity implements Serializable {

    /**
     * Fixed id keeps serialized copies readable across compatible field changes.
     */
    private static final long serialVersionUID = -8703534864152588969L;
    
    String lon;
    String lat;
    String floorid;
    String content;

    /**
     * Takes lon before lat; passing them as (lat, lon) compiles and stores them swapped.
     */
    public MPointEntity(String lon, String lat, String floorid, String content) {
        this.lon = lon;
        this.lat = lat;
        this.floorid = floorid;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getFloorid() {
        return floorid;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
