/*
 * Serializable holder for one department entry: a parent id, the parent department name and two
 * icon strings, reached only through plain getters and setters. MapSearchPresenter parses a list
 * of these from the parent-departments reply and passes it to the view.
 */
package com.zalmevex.yb.welcome.map.search.bean;

import java.io.Serializable;

public class DepartmentBean implements Serializable{
    private String pid;
    private String parentDeptname;
    private String searchIcon;
    private String icon;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSearchIcon() {
        return searchIcon;
    }

    public void setSearchIcon(String searchIcon) {
        this.searchIcon = searchIcon;
    }

    public String getParentDeptname() {
        return parentDeptname;
    }

    public void setParentDeptname(String parentDeptname) {
        this.parentDeptname = parentDeptname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
