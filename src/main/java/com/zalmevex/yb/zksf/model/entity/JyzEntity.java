/*
 * Holds nine strings, name, zjhm, dwmc, type, bzrq, yjcs, ljcs, qkje and zjzt, supplied together
 * by one positional constructor and afterwards read or replaced one at a time. No value is parsed,
 * trimmed or validated.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class JyzEntity implements Serializable {
    /**
     * Fields have package access and no final modifier, so any class in this package can change
     * them without the setters.
     */
    String name;
    String zjhm;
    String dwmc;
    String type;
    String bzrq;
    String yjcs;
    String ljcs;
    String qkje;
    String zjzt;

    /**
     * Assigns strictly by position. Every parameter is String, so swapping yjcs and ljcs, for
     * instance, compiles and silently stores each in the other's field; callers must keep the
     * declared order.
     */
    public JyzEntity(String name, String zjhm, String dwmc, String type, String bzrq, String yjcs, String ljcs, String qkje, String zjzt) {
        this.name = name;
        this.zjhm = zjhm;
        this.dwmc = dwmc;
        this.type = type;
        this.bzrq = bzrq;
        this.yjcs = yjcs;
        this.ljcs = ljcs;
        this.qkje = qkje;
        this.zjzt = zjzt;
    }

    public String getBzrq() {
        return bzrq;
    }

    public String getDwmc() {
        return dwmc;
    }

    public String getLjcs() {
        return ljcs;
    }

    public String getName() {
        return name;
    }

    public String getQkje() {
        return qkje;
    }

    public String getType() {
        return type;
    }

    public String getYjcs() {
        return yjcs;
    }

    public String getZjhm() {
        return zjhm;
    }

    public String getZjzt() {
        return zjzt;
    }

    public void setBzrq(String bzrq) {
        this.bzrq = bzrq;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public void setLjcs(String ljcs) {
        this.ljcs = ljcs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQkje(String qkje) {
        this.qkje = qkje;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYjcs(String yjcs) {
        this.yjcs = yjcs;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public void setZjzt(String zjzt) {
        this.zjzt = zjzt;
    }
}
