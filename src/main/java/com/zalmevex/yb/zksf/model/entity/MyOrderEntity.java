/*
 * Holds one order record as eleven private strings, exchanged only through getters and setters,
 * and declares a nested CarLonLat class with its own parkName and parkPoint pair. No constructor
 * is declared, so every field starts null. Neither class parses or checks any value.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class MyOrderEntity implements Serializable {

    /**
     * startTime, endTime and posttime are plain strings; nothing checks their format or that
     * endTime comes after startTime.
     */
    private String startTime;
    private String subscribeType;
    private String posttime;
    private String endTime;
    private String telephone;
    private String details;
    private String status;
    private String memo;
    private String id;
    private String realname;
    private String carNumber;
    
    public String getCarNumber() {
        return carNumber;
    }

    public String getDetails() {
        return details;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getRealname() {
        return realname;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscribeType() {
        return subscribeType;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscribeType(String subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    
    /**
     * Static nested class, so it can be created without a MyOrderEntity instance. No field of
     * MyOrderEntity refers to it, and it is serializable on its own.
     */
    public static class CarLonLat implements Serializable{
        private String parkName;
        /**
         * parkPoint is a single string, so any parsing of its contents is left to the caller.
         */
        private String parkPoint;

        public String getParkName() {
            return parkName;
        }

        public String getParkPoint() {
            return parkPoint;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public void setParkPoint(String parkPoint) {
            this.parkPoint = parkPoint;
        }

        
    }
}
