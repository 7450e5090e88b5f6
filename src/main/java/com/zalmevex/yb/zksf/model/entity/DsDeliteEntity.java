/*
 * Carries one record of thirty-two string values, all supplied at once through a single positional
 * constructor and afterwards read or replaced one at a time through matching getters and setters.
 * Nothing is parsed, trimmed, validated or combined: each accessor hands back exactly the
 * reference it was given, nulls included. The class is Serializable and declares no
 * serialVersionUID, so the JVM derives one from the class shape. Adding, removing or retyping a
 * field therefore makes older serialized copies unreadable.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;
import java.util.HashMap;

public class DsDeliteEntity implements Serializable {

    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * The value fields have package access and no final modifier, so any class in this package can
     * read or overwrite them directly, bypassing the setters, and every value stays mutable after
     * construction.
     */
    String gz;
    String gwgz;
    String xjgz;
    String fb;
    String ft;
    String dt;
    String nybt;
    String bt;
    String qt;
    String zb;
    String fz;
    String sdf;
    String sbj;
    String ylj;

    String hf;
    String sds;
    String ybj;
    String kqk;
    String fjj;
    String wyf;
    String yfs;
    String yks;
    String sfk;
    String gb;
    String qtjt;
    String wf;
    String wmj;
    String qtbt;
    String yssd;
    String gwjt;
    /**
     * month and stu take the last two constructor slots, 31st and 32nd, after the thirty other
     * values; like the rest they are plain text with no format check.
     */
    String month;
    String stu;

    /**
     * Assigns each argument to the field of the same name, strictly by position. All thirty-two
     * parameters are String, so swapping two of them, say passing ft where fb is expected, still
     * compiles and silently stores each value in the other's field. Callers must follow the
     * declared order from gz through stu exactly. There is no no-argument constructor, so every
     * instance starts fully populated with whatever the caller passed, null included.
     */
    public DsDeliteEntity(String gz, String gwgz, String xjgz, String fb, String ft, String dt, String nybt, String bt, String qt, String zb, String fz, String sdf, String sbj, String ylj, String hf, String sds, String ybj, String kqk, String fjj, String wyf, String yfs, String yks, String sfk, String gb, String qtjt, String wf, String wmj, String qtbt, String yssd, String gwjt, String month, String stu) {
        this.gz = gz;
        this.gwgz = gwgz;
        this.xjgz = xjgz;
        this.fb = fb;
        this.ft = ft;
        this.dt = dt;
        this.nybt = nybt;
        this.bt = bt;
        this.qt = qt;
        this.zb = zb;
        this.fz = fz;
        this.sdf = sdf;
        this.sbj = sbj;
        this.ylj = ylj;
        this.hf = hf;
        this.sds = sds;
        this.ybj = ybj;
        this.kqk = kqk;
        this.fjj = fjj;
        this.wyf = wyf;
        this.yfs = yfs;
        this.yks = yks;
        this.sfk = sfk;
        this.gb = gb;
        this.qtjt = qtjt;
        this.wf = wf;
        this.wmj = wmj;
        this.qtbt = qtbt;
        this.yssd = yssd;
        this.gwjt = gwjt;
        this.month = month;
        this.stu = stu;
    }

    /**
     * Accessors are sorted alphabetically by field name rather than in constructor order, so the
     * getter for a given constructor position has to be found by name; each one returns the stored
     * reference unchanged.
     */
    public String getBt() {
        return bt;
    }

    public String getDt() {
        return dt;
    }

    public String getFb() {
        return fb;
    }

    public String getFjj() {
        return fjj;
    }

    public String getFt() {
        return ft;
    }

    public String getFz() {
        return fz;
    }

    public String getGb() {
        return gb;
    }

    public String getGwgz() {
        return gwgz;
    }

    public String getGwjt() {
        return gwjt;
    }

    public String getGz() {
        return gz;
    }

    public String getHf() {
        return hf;
    }

    public String getKqk() {
        return kqk;
    }

    public String getMonth() {
        return month;
    }

    public String getNybt() {
        return nybt;
    }

    public String getQt() {
        return qt;
    }

    public String getQtbt() {
        return qtbt;
    }

    public String getQtjt() {
        return qtjt;
    }

    public String getSbj() {
        return sbj;
    }

    public String getSdf() {
        return sdf;
    }

    public String getSds() {
        return sds;
    }

    public String getSfk() {
        return sfk;
    }

    public String getStu() {
        return stu;
    }

    public String getWf() {
        return wf;
    }

    public String getWmj() {
        return wmj;
    }

    public String getWyf() {
        return wyf;
    }

    public String getXjgz() {
        return xjgz;
    }

    public String getYbj() {
        return ybj;
    }

    public String getYfs() {
        return yfs;
    }

    public String getYks() {
        return yks;
    }

    public String getYlj() {
        return ylj;
    }

    public String getYssd() {
        return yssd;
    }

    public String getZb() {
        return zb;
    }

    /**
     * Each setter replaces exactly one field and touches no other state, so a record can be
     * patched value by value after construction; null is accepted and stored as is.
     */
    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public void setFjj(String fjj) {
        this.fjj = fjj;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setFz(String fz) {
        this.fz = fz;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public void setGwgz(String gwgz) {
        this.gwgz = gwgz;
    }

    public void setGwjt(String gwjt) {
        this.gwjt = gwjt;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public void setHf(String hf) {
        this.hf = hf;
    }

    public void setKqk(String kqk) {
        this.kqk = kqk;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNybt(String nybt) {
        this.nybt = nybt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public void setQtbt(String qtbt) {
        this.qtbt = qtbt;
    }

    public void setQtjt(String qtjt) {
        this.qtjt = qtjt;
    }

    public void setSbj(String sbj) {
        this.sbj = sbj;
    }

    public void setSdf(String sdf) {
        this.sdf = sdf;
    }

    public void setSds(String sds) {
        this.sds = sds;
    }

    public void setSfk(String sfk) {
        this.sfk = sfk;
    }

    public void setStu(String stu) {
        this.stu = stu;
    }

    public void setWf(String wf) {
        this.wf = wf;
    }

    public void setWmj(String wmj) {
        this.wmj = wmj;
    }

    public void setWyf(String wyf) {
        this.wyf = wyf;
    }

    public void setXjgz(String xjgz) {
        this.xjgz = xjgz;
    }

    public void setYbj(String ybj) {
        this.ybj = ybj;
    }

    public void setYfs(String yfs) {
        this.yfs = yfs;
    }

    public void setYks(String yks) {
        this.yks = yks;
    }

    public void setYlj(String ylj) {
        this.ylj = ylj;
    }

    public void setYssd(String yssd) {
        this.yssd = yssd;
    }

    public void setZb(String zb) {
        this.zb = zb;
    }

}
