/*
 * Serializable holder for one vehicle passage record with six String properties: carNumber,
 * customType, gateId, imgurl, isImport and passTime. Each property has a plain getter and setter,
 * with no validation or conversion.
 */
package com.zalmevex.yb.zksf.view.main.carmanage.bean;

import java.io.Serializable;

/**
 * Implements Serializable so a whole record can be passed between components. No serialVersionUID
 * is declared, so the runtime computes one from the class shape.
 */
public class CarManageBean implements Serializable {
    private String carNumber;
    private String customType;
    private String gateId;
    private String imgurl;
    /**
     * Kept as a String rather than a boolean, and any value is accepted unchanged.
     */
    private String isImport;
    private String passTime;

    public String getCarNumber() {
        return carNumber;
    }

    public String getCustomType() {
        return customType;
    }

    public String getGateId() {
        return gateId;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getIsImport() {
        return isImport;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIsImport(String isImport) {
        this.isImport = isImport;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }
}
