/*
 * Serializable bean of six string fields with two partial constructors and no empty one, so every
 * instance is made through one of them and the fields it skips stay null until set.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class SerchEntity implements Serializable{
    String id;
    String name;
    String yddh ;
    String zw ;
    String bgdh ;
    String dh;
    /**
     * Sets only id, name and yddh; zw, bgdh and dh remain null.
     */
    public SerchEntity(String id, String name, String yddh) {
        this.id = id;
        this.name = name;
        this.yddh = yddh;
    }

    /**
     * Sets every field except id, which stays null; the argument order name, zw, bgdh, yddh, dh
     * differs from the field order, so check positions when calling it.
     */
    public SerchEntity(String name, String zw, String bgdh, String yddh, String dh) {
        this.name = name;
        this.zw = zw;
        this.bgdh = bgdh;
        this.yddh = yddh;
        this.dh = dh;
    }

    public String getBgdh() {
        return bgdh;
    }

    public String getDh() {
        return dh;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getYddh() {
        return yddh;
    }

    public String getZw() {
        return zw;
    }

    public void setBgdh(String bgdh) {
        this.bgdh = bgdh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYddh(String yddh) {
        this.yddh = yddh;
    }

    public void setZw(String zw) {
        this.zw = zw;
    }
}
