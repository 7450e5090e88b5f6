/*
 * Immutable pair built only through the constructor; there are no setters.
 */
package com.zalmevex.yb.zksf.model.entity;

/**
 * 预警学生：学号、姓名
 */
public class WarnEntity {
    private String xh;
    private String xm;

    /**
     * Argument order is student number first, then name.
     */
    public WarnEntity(String xh, String xm) {
        this.xh = xh;
        this.xm = xm;
    }

    public String getXh() {
        return xh;
    }

    public String getXm() {
        return xm;
    }
}
