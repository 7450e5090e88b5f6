/*
 * Holds a name, a status flag, a center point, a bounding box given by its left-bottom and
 * right-top corners, and zoom and resolution limits. No constructor is declared, so the object
 * starts with status false and every string null, and each setter fills one field. Coordinates and
 * zoom values are kept as strings with no parsing, so a caller that needs numbers must convert
 * them itself.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class Map3DInitBean implements Serializable {

    /**
     * Primitive boolean, so it reads false, not null, until setStatus is called; its getter is
     * named isStatus.
     */
    private boolean status;
    private String name;
    private String centerLat;
    private String centerLon;
    /**
     * The two corners are separate strings; nothing checks that the left-bottom lat and lon are
     * lower than the right-top ones.
     */
    private String leftBottomLat;
    private String leftBottomLon;
    private String rightTopLat;
    private String rightTopLon;
    /**
     * Nothing orders minZoom, defaultZoom and maxZoom against each other; compare them only after
     * parsing, since as strings "9" sorts after "10".
     */
    private String maxZoom;
    private String minZoom;
    private String maxResolution;
    private String defaultZoom;

    public String getCenterLat() {
        return centerLat;
    }

    public String getCenterLon() {
        return centerLon;
    }

    public String getDefaultZoom() {
        return defaultZoom;
    }

    public String getLeftBottomLat() {
        return leftBottomLat;
    }

    public String getLeftBottomLon() {
        return leftBottomLon;
    }

    public String getMaxResolution() {
        return maxResolution;
    }

    public String getMaxZoom() {
        return maxZoom;
    }

    public String getMinZoom() {
        return minZoom;
    }

    public String getName() {
        return name;
    }

    public String getRightTopLat() {
        return rightTopLat;
    }

    public String getRightTopLon() {
        return rightTopLon;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCenterLat(String centerLat) {
        this.centerLat = centerLat;
    }

    public void setCenterLon(String centerLon) {
        this.centerLon = centerLon;
    }

    public void setDefaultZoom(String defaultZoom) {
        this.defaultZoom = defaultZoom;
    }

    public void setLeftBottomLat(String leftBottomLat) {
        this.leftBottomLat = leftBottomLat;
    }

    public void setLeftBottomLon(String leftBottomLon) {
        this.leftBottomLon = leftBottomLon;
    }

    public void setMaxResolution(String maxResolution) {
        this.maxResolution = maxResolution;
    }

    public void setMaxZoom(String maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(String minZoom) {
        this.minZoom = minZoom;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRightTopLat(String rightTopLat) {
        this.rightTopLat = rightTopLat;
    }

    public void setRightTopLon(String rightTopLon) {
        this.rightTopLon = rightTopLon;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
