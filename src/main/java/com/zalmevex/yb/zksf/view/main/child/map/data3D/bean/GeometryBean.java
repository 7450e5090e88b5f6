/*
 * Serializable holder for one point of a map shape. It keeps an id, name, coordinate and icon
 * along with descriptive text fields. Every field is a String reached through plain getters and
 * setters, so a JSON mapper or Java serialization can fill and carry it. PointBean keeps a list of
 * these.
 */
package com.zalmevex.yb.zksf.view.main.child.map.data3D.bean;

import java.io.Serializable;

/**
 * 获取指定图形的点 实体类
 */
public class GeometryBean implements Serializable {
    /**
     * The id is kept as text rather than a number.
     */
    private String pointid;
    private String name;
    /**
     * Stored as one unparsed string; nothing here splits or validates it.
     */
    private String coordinate;
    private String icon;
    private String content;
    private String address;
    private String telephone;
    private String website;
    /**
     * Free text; no time parsing happens here.
     */
    private String businessHours;
    private String manager;

    public String getAddress() {
        return address;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getContent() {
        return content;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getIcon() {
        return icon;
    }

    public String getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getPointid() {
        return pointid;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWebsite() {
        return website;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointid(String pointid) {
        this.pointid = pointid;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }


}
