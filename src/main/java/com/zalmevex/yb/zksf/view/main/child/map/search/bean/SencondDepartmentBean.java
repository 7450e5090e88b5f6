/*
 * Holds one child department from the lookup by parent id; the presenter uses its organizationid
 * to request that department's full details, one request per entry.
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.bean;

import java.io.Serializable;

public class SencondDepartmentBean implements Serializable {
    private String name;
    private String organizationid;

    public String getName() {
        return name;
    }

    public String getOrganizationid() {
        return organizationid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationid(String organizationid) {
        this.organizationid = organizationid;
    }
}
