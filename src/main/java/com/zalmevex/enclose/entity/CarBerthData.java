/*
 * Mutable data attached to a clickable berth or room polygon; id and name come from the
 * constructor, and the status fields stay 0 until assigned.
 */
package com.zalmevex.enclose.entity;

/**
 * 可点击的车位/房间多边形所带的数据(MapPolygon.obj)
 */
public class CarBerthData {
    public int id;
    public String name;
    /** 服务器返回的车位状态 */
    public int berthStatus;
    public int shareID;
    /** 1 已占用, 2 空闲 */
    public int status;

    public CarBerthData(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
