/*
 * Serializable bean for one roommate or fellow-townsman entry. All seven fields are strings with
 * plain getters and setters, and each is null until set.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 室友或老乡：姓名、性别（"1" 为男）、寝室、专业与公开的联系方式（未填为 "未填写"）
 */
public class RoomListBean implements Serializable {
    private String name;
    /**
     * Kept as a string code, so checks for male compare against the text "1", not a number.
     */
    private String sex;
    private String root;
    private String major;
    /**
     * Callers should expect the placeholder text rather than null or empty when a contact was not
     * filled in.
     */
    private String mobile;
    private String qq;
    /**
     * The same placeholder rule applies to qq and wechat.
     */
    private String wechat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
