/*
 * Serializable, so a record can be placed in an Intent or Bundle. All six fields are strings,
 * including the status and paid flags, so callers compare text rather than numbers or booleans.
 */
package com.zalmevex.yb.welcome.mydorm.bean;

import java.io.Serializable;

/**
 * 迎新系统的学生信息：userstatus "2" 为已入住，money "true" 为已缴费；buildname、roomid、cwh 为所住楼、房间、床位
 */
public class UserInfo implements Serializable {
    /**
     * Kept as a String, so a check for "2" needs equals rather than a numeric comparison.
     */
    private String userstatus;
    private String buildid;
    private String buildname;
    private String roomid;
    private String cwh;
    /**
     * Paid flag kept as text; Boolean.parseBoolean gives false for null or for any text other than
     * "true", ignoring case.
     */
    private String money;

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getBuildid() {
        return buildid;
    }

    public void setBuildid(String buildid) {
        this.buildid = buildid;
    }

    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getCwh() {
        return cwh;
    }

    public void setCwh(String cwh) {
        this.cwh = cwh;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
