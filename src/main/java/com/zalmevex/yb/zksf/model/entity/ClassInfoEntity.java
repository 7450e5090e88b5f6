/*
 * Serializable record of one class entry, holding seven string fields behind plain getters and
 * setters.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * No constructor is declared, so only the default one exists and an instance starts with every
 * field null until its setters run.
 */
public class ClassInfoEntity implements Serializable {
    private String classroom;

    private String jsxm;

    private String kcmc;

    private String skap;

    /**
     * week is a string like the other fields, so any numeric use needs parsing by the caller.
     */
    private String week;

    private String xq;

    private String zc;

    public String getClassroom() {
        return classroom;
    }

    public String getJsxm() {
        return jsxm;
    }

    public String getKcmc() {
        return kcmc;
    }

    public String getSkap() {
        return skap;
    }

    public String getWeek() {
        return week;
    }

    public String getXq() {
        return xq;
    }

    public String getZc() {
        return zc;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setJsxm(String jsxm) {
        this.jsxm = jsxm;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public void setSkap(String skap) {
        this.skap = skap;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }
}
