/*
 * Holds a name and an organization id as plain strings, with getters and setters and no
 * validation, and is serializable.
 */
package com.zalmevex.school.thematic.map.bean;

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
