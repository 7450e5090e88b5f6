/*
 * Carries one parent department from the server's list. fastjson fills it through its setters when
 * the presenter parses the parent-department reply, and the presenter then hands the list to the
 * view as department types.
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.bean;

import java.io.Serializable;

public class DepartmentBean implements Serializable{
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
