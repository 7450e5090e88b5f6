/*
 * Holds four string properties with plain getters and setters and no logic; instances are
 * serializable, so they can be stored or passed wherever Java serialization is used.
 */
package com.zalmevex.school.thematic.map.bean;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the default one is computed from the class shape
 * and changes whenever fields are added or removed.
 */
public class DepartmentBean implements Serializable {

    private String icon;
    private String parentDeptname;
    private String pid;
    private String searchIcon;

    public String getIcon() {
        return icon;
    }

    public String getParentDeptname() {
        return parentDeptname;
    }

    public String getPid() {
        return pid;
    }

    public String getSearchIcon() {
        return searchIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParentDeptname(String parentDeptname) {
        this.parentDeptname = parentDeptname;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSearchIcon(String searchIcon) {
        this.searchIcon = searchIcon;
    }
}
