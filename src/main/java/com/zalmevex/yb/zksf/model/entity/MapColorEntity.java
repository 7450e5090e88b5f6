/*
 * Holds gid, type and color as strings. The no-argument constructor leaves all three null for
 * filling by setters, while the three-argument one sets them in the order gid, type, color.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 特色餐厅颜色
 *
 */
public class MapColorEntity implements Serializable {
    
    String gid;
    String type;
    String color;

    public MapColorEntity() {
    }

    public MapColorEntity(String gid, String type, String color) {
        this.gid = gid;
        this.type = type;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getGid() {
        return gid;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setType(String type) {
        this.type = type;
    }

}
