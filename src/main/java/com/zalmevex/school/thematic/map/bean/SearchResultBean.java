/*
 * A single search hit: id, name, type, coordinate, content and parent name, with an optional
 * attached OrganizationBean. The three string constants give names for kinds of hit, and fastjson
 * maps the JSON key gid onto the id field. Instances are serializable and have no behaviour beyond
 * getters and setters.
 */
package com.zalmevex.school.thematic.map.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchResultBean implements Serializable {

    /**
     * These constants are labels for kinds of hit. Nothing in this class checks that type holds
     * one of them; any string can be set.
     */
    public final static String DEPT = "Dept";
    public final static String POLYGON = "Polygon";
    public final static String POINT = "Point";
    private String content;
    private String coordinate;
    /**
     * fastjson reads and writes this field under the JSON key gid, so JSON containing an "id" key
     * does not fill it.
     */
    @JSONField(name = "gid")
    private String id;
    private String name;
    private String type;
    private String parentName;
    /**
     * Has no JSONField annotation, so it is bound by its own property name; it stays null unless
     * the JSON or a caller supplies it.
     */
    private OrganizationBean organizationBean;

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

    public void setType(String type) {
        this.type = type;
    }
}
