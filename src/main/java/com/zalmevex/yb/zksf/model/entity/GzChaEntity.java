/*
 * Pairs a date string with a gz string, both set by the constructor and replaceable by setters;
 * neither is parsed or checked, and date comes first in the constructor.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class GzChaEntity implements Serializable {
    String date;
    String gz;

    public GzChaEntity(String date, String gz) {
        this.date = date;
        this.gz = gz;
    }

    public String getDate() {
        return date;
    }

    public String getGz() {
        return gz;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }
}
