/*
 * Mutable row data; FloorAdapter reads its public name directly.
 */
package com.zalmevex.yb.zksf.view.main.dormitory;

/**
 * 寝室列表的一项：楼层名称
 */
public class FloorItem {
    public String name;
}
