/*
 * Serializable category entry for map points. It holds a category id, name and icon, the
 * GeometryBean points belonging to it, and two color resource ids used when showing the entry.
 */
package com.zalmevex.yb.zksf.view.main.child.map.data3D.bean;

import com.zalmevex.yb.zksf.R;

import java.io.Serializable;
import java.util.List;

public class PointBean implements Serializable{
    /**
     * Holds a color resource id, not a color value. It starts at R.color.touming and can be
     * replaced through the setter.
     */
    private int backgroudColor = R.color.touming;
    /**
     * Also a resource id, starting at R.color.grey7.
     */
    private int textColor = R.color.grey7;

    private String categoryid;
    private String name;
    private String icon;
    /**
     * Null until set; no empty list is created here.
     */
    private List<GeometryBean> geometry;

    public int getBackgroudColor() {
        return backgroudColor;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public List<GeometryBean> getGeometry() {
        return geometry;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBackgroudColor(int backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setGeometry(List<GeometryBean> geometry) {
        this.geometry = geometry;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
