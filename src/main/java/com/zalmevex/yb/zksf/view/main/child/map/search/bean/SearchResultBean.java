/*
 * Represents one hit from the map keyword search, parsed by fastjson from the result list and
 * passed to the view. type tells whether the hit is a point, a polygon or a department, and a
 * nested OrganizationBean can carry fuller details.
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.bean;

import android.support.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchResultBean implements Serializable {
    /**
     * Limits type values to the three constants below for lint checks only. With SOURCE retention
     * nothing is enforced at runtime, so a parsed string outside this set still reaches the field
     * through setType.
     */
    @StringDef({POINT, POLYGON, DEPT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final String POINT = "Point";
    public static final String POLYGON = "Polygon";
    public static final String DEPT = "Dept";
    private String content;
    private String coordinate;
    private String id;
    private String name;
    private OrganizationBean organizationBean;
    private String parentName;
    @SearchResultBean.Type
    private String type;

    public String getContent() {
        return content;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public OrganizationBean getOrganizationBean() {
        return organizationBean;
    }

    public String getParentName() {
        return parentName;
    }

    @SearchResultBean.Type
    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationBean(OrganizationBean organizationBean) {
        this.organizationBean = organizationBean;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setType(@Type String type) {
        this.type = type;
    }
}
