/*
 * Plain getter/setter holder for one room's details, with a status string alongside the
 * descriptive fields. It is not Parcelable, so it cannot be put into an intent as a Parcelable
 * extra.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean;

/**
 * 房间详情
 */
public class RoomDetailBean {
    /**
     * With no declared constructor, the default one leaves every field null until a setter runs.
     */
    private String status;
    private String polygonname;
    private String category;
    private String utilities;
    private String manager;
    private String tel;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPolygonname() {
        return polygonname;
    }

    public void setPolygonname(String polygonname) {
        this.polygonname = polygonname;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUtilities() {
        return utilities;
    }

    public void setUtilities(String utilities) {
        this.utilities = utilities;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

}
