/*
 * Describes one selectable image by name, id and selection flag, with an optional type, url and
 * MonitorTypeBean added through setters.
 */
package com.zalmevex.yb.zksf.model.entity;

import com.zalmevex.school.thematic.map.bean.MonitorTypeBean;

import java.io.Serializable;

public class ImageEntity implements Serializable {
    /**
     * type starts non-null, but url and monitorTypeBean stay null until set; the three-argument
     * constructor leaves all three alone.
     */
    private String type = "";
    private String url;
    /**
     * Serializing an ImageEntity works only while this is null or refers to a serializable object.
     */
    private MonitorTypeBean monitorTypeBean;
    /**
     * Public, so callers may bypass the accessors; setSelected and isSelected() write and read
     * this same field.
     */
    public boolean isSelected;
    public String imageName;
    public String imageId;

    public ImageEntity() {
    }

    public ImageEntity(String imageName, String imageId, boolean isSelected) {
        this.imageName = imageName;
        this.imageId = imageId;
        this.isSelected = isSelected;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public MonitorTypeBean getMonitorTypeBean() {
        return monitorTypeBean;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setMonitorTypeBean(MonitorTypeBean monitorTypeBean) {
        this.monitorTypeBean = monitorTypeBean;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
