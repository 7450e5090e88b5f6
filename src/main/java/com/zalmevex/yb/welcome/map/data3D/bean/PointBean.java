/*
 * Serializable holder for one point entry. It carries an icon, a category id, a name and a list of
 * geometries, plus color resource ids for the label background and text. Those colors default to
 * the touming and grey7 resources until a setter changes them.
 */
package com.zalmevex.yb.welcome.map.data3D.bean;

import android.support.annotation.ColorRes;

import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.GeometryBean;

import java.io.Serializable;
import java.util.List;

public class PointBean implements Serializable {
    private String icon;
    private String categoryid;
    private String name;
    private List<GeometryBean> geometry;
    //文字背景
    @ColorRes
    private int backgroudColor = R.color.touming;
    //文字颜色
    @ColorRes
    private int textColor = R.color.grey7;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GeometryBean> getGeometry() {
        return geometry;
    }

    public void setGeometry(List<GeometryBean> geometry) {
        this.geometry = geometry;
    }

    public int getBackgroudColor() {
        return backgroudColor;
    }

    public void setBackgroudColor(int backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * As with the background, this takes a color resource id rather than a resolved color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
