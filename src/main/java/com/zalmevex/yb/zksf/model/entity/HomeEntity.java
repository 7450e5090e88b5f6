/*
 * Holds an int id and a Boolean visibility flag and declares no constructor, so id starts at 0 and
 * isVisible at null.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 首页九宫格
 *
 */
public class HomeEntity implements Serializable {
    int id;
    /**
     * Boxed type, so unboxing getIsVisible() before setIsVisible has run throws
     * NullPointerException.
     */
    Boolean isVisible;

    public int getId() {
        return id;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }
}
