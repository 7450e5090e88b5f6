/*
 * A search hit kept for display and history. Equality and hashing use only id and name, turned
 * into text first, so other fields may differ between equal beans.
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.bean;

import java.io.Serializable;

/**
 * 选中的一个搜索结果, 交给地图显示; id 的前六位是所在楼层. id 与名称相同即为同一条(历史去重)
 */
public class SearchBean implements Serializable {
    private String id;
    private String name;
    private String content;
    private String addressName;
    private String phone;
    /** 经度, 纬度 */
    private double[] location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchBean)) {
            return false;
        }
        SearchBean other = (SearchBean) o;
        // String.valueOf turns null into the text "null", so two beans with null ids and the same
        // name are equal instead of throwing.
        return String.valueOf(id).equals(String.valueOf(other.id)) && String.valueOf(name).equals(String.valueOf(other.name));
    }

    @Override
    public int hashCode() {
        // Uses the same text forms as equals, so equal beans hash alike; id "a" and name "b" give
        // 97 * 31 + 98 = 3105.
        return String.valueOf(id).hashCode() * 31 + String.valueOf(name).hashCode();
    }
}
