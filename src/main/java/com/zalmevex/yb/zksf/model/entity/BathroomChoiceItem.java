/*
 * Serializable holder for a bathhouse name and the codes of its men's and women's rooms; every
 * field stays null until its setter is called.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 浴池：名称和男、女浴室的编码
 */
public class BathroomChoiceItem implements Serializable {

    /**
     * The no-argument form and setters suit field-by-field filling, for example by a JSON mapper.
     */
    private String name;
    private String male;
    private String female;

    public String getName() {
        return name;
    }

    public String getMale() {
        return male;
    }

    public String getFemale() {
        return female;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public void setFemale(String female) {
        this.female = female;
    }
}
