/*
 * Holds one legend entry, an icon string and a name, as parsed from the legend response for
 * MonitorLegendView.
 */
package com.zalmevex.school.thematic.map.bean;

/**
 * 图例的一项：图标与名称
 */
public class MonitorMenuBean {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
