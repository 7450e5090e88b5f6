/*
 * Holds six values as a plain serializable bean: the ints roommate and fellow, and the strings qq,
 * wechat, mobile and status, each read and written only through its own getter and setter.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class RoomDialogBean implements Serializable{
    /**
     * The class has only the default constructor, so both int fields start at 0 and the four
     * strings start at null until a setter runs.
     */
    private int roommate;
    private int fellow;
    private String qq;
    private String wechat;
    private String mobile;
    private String status;

    public int getFellow() {
        return fellow;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public int getRoommate() {
        return roommate;
    }

    public String getStatus() {
        return status;
    }

    public String getWechat() {
        return wechat;
    }

    public void setFellow(int fellow) {
        this.fellow = fellow;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRoommate(int roommate) {
        this.roommate = roommate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
