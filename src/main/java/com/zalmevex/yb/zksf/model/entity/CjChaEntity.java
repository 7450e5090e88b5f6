/*
 * Serializable score record for one course, with all fields strings and three constructors that
 * each fill a different subset and leave the rest null.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class CjChaEntity implements Serializable {
    String kcmc;//课程名称
    String bfzkscj;//百分制考试成绩
    String xn;//学年
    String xq;//学期
    String kscs;//考试次数
    String djzkscj;//等级制成绩

    public String getBfzkscj() {
        return bfzkscj;
    }

    public String getDjzkscj() {
        return djzkscj;
    }

    public String getKcmc() {
        return kcmc;
    }

    public String getKscs() {
        return kscs;
    }

    public String getXn() {
        return xn;
    }

    public String getXq() {
        return xq;
    }

    public void setBfzkscj(String bfzkscj) {
        this.bfzkscj = bfzkscj;
    }

    public void setDjzkscj(String djzkscj) {
        this.djzkscj = djzkscj;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public void setKscs(String kscs) {
        this.kscs = kscs;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    /**
     * Takes kcmc last, while the two- and three-argument constructors take it first; since every
     * parameter is a string, the compiler cannot catch swapped arguments.
     */
    public CjChaEntity(String xn, String xq, String kscs, String bfzkscj, String djzkscj, String kcmc) {
        this.xn = xn;
        this.xq = xq;
        this.kscs = kscs;
        this.bfzkscj = bfzkscj;
        this.djzkscj = djzkscj;
        this.kcmc = kcmc;
    }


    /**
     * Sets only kcmc and bfzkscj; xn, xq, kscs and djzkscj stay null.
     */
    public CjChaEntity(String kcmc, String bfzkscj) {
        this.kcmc = kcmc;
        this.bfzkscj = bfzkscj;
    }

    /**
     * Sets kcmc, xn and xq; both score fields and kscs stay null.
     */
    public CjChaEntity(String kcmc, String xn, String xq) {
        this.kcmc = kcmc;
        this.xn = xn;
        this.xq = xq;
    }
}
