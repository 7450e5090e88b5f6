/*
 * Serializable bean of seventeen strings and one boolean flag, filled through setters after the
 * default constructor, so every string starts as null and the flag as false until a caller sets
 * them.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String type;
    private String userNum; // 学号，或者教职工号
    private String passWord; // 学号口令
    private String name; // 姓名
    private String state;
    private String isnew;
    private String userimg;
    private String bj;
    private String jf;
    private String lxdh;
    /**
     * points is a String, not a number, so any arithmetic on it needs the caller to parse it
     * first.
     */
    private String points;
    private String qs;
    private String yxmc;
    private String jzgh;
    private String jzgxm;
    private String xh;
    private String sfz; // 身份证号
    /**
     * Only setGetInfo changes this flag and only isGetInfo reads it; nothing else in the class
     * touches it.
     */
    private boolean isGetInfo; // 用于判断用户是否已经登录返回个人信息了

    public String getBj() {
        return bj;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getJf() {
        return jf;
    }

    public String getJzgh() {
        return jzgh;
    }

    public String getJzgxm() {
        return jzgxm;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getName() {
        return name;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPoints() {
        return points;
    }

    public String getQs() {
        return qs;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getUserNum() {
        return userNum;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getXh() {
        return xh;
    }

    public String getYxmc() {
        return yxmc;
    }

    /**
     * The getter isGetInfo and setter setGetInfo form the usual boolean bean pair, so reflective
     * bean tools see one property named getInfo rather than isGetInfo.
     */
    public boolean isGetInfo() {
        return isGetInfo;
    }

    public void setBj(String bj) {
        this.bj = bj;
    }

    public void setGetInfo(boolean isGetInfo) {
        this.isGetInfo = isGetInfo;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public void setJzgh(String jzgh) {
        this.jzgh = jzgh;
    }

    public void setJzgxm(String jzgxm) {
        this.jzgxm = jzgxm;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setQs(String qs) {
        this.qs = qs;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public void setYxmc(String yxmc) {
        this.yxmc = yxmc;
    }

    /**
     * The sfz accessors sit after the others but behave like them, storing and returning the value
     * without any check.
     */
    public String getSfz() {
        return sfz;
    }

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }
}
