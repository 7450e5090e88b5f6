/*
 * Serializable bean of four strings, name, lon, lat and content, whose equality and hash depend
 * only on lat, lon and name, so two instances that differ only in content count as one element in
 * a HashSet or as one HashMap key.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class SwClassfyEntity implements Serializable{
    String name;
    String lon;
    String lat ;
    String content ;

    public SwClassfyEntity() {
    }

    public SwClassfyEntity(String name, String lon, String lat, String content) {
        this.name = name;
        this.lon = lon;
        this.lat = lat;
        this.content = content;
    }

    /**
     * Compares getClass(), so it matches only objects of exactly this class and not subclasses;
     * lat, lon and name must each be both null or equal by String.equals, and the first mismatch
     * returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        SwClassfyEntity other = (SwClassfyEntity) o;
        if (lat == null) {
            if (other.lat != null)
                return false;
        } else if (!lat.equals(other.lat))
            return false;
        if (lon == null) {
            if (other.lon != null)
                return false;
        } else if (!lon.equals(other.lon))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    public String getContent() {
        return content;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    /**
     * Folds the same three fields as equals, with null hashing to 0, so equal objects get equal
     * hashes; with all three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((lat == null) ? 0 : lat.hashCode());
        result = prime * result + ((lon == null) ? 0 : lon.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
