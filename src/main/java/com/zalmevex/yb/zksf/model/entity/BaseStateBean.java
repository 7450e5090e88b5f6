/*
 * Generic response holder: a list of T items, the strings state, status and hasNext, and a
 * separate list of MyOrderEntity.CarLonLat values, with plain getters and setters and no checks.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 包含状态，数据等的基类
 */

public class BaseStateBean <T> implements Serializable{
    private List<T> data;

    private String state;

    private String status;

    /**
     * Kept as text, so callers compare strings rather than test a boolean.
     */
    private String hasNext;

    /**
     * Not generic: it holds CarLonLat values whatever T is.
     */
    private List<MyOrderEntity.CarLonLat> parkLons;

    public List<T> getData() {
        return data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public List<MyOrderEntity.CarLonLat> getParkLons() {
        return parkLons;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public void setParkLons(List<MyOrderEntity.CarLonLat> parkLons) {
        this.parkLons = parkLons;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
