/*
 * Holds nine strings for one person record, type, name, number, classes, xy, qs, jzgh, jzgxm and
 * lxdh. All are set at once by the constructor and later replaceable by setters, and the getters
 * return the stored references unchanged. Nothing is parsed or checked.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class PersonInfoEntity implements Serializable {

    /**
     * Fields have package access and no final modifier, so classes in this package can overwrite
     * them without the setters.
     */
    String type;
    String name;
    String number;
    String classes;
    String xy;
    String qs;
    String jzgh;
    String jzgxm;
    String lxdh;


    /**
     * Assigns strictly by position. All nine parameters are String, so putting jzgh where number
     * belongs, for example, compiles and stores each in the other's field.
     */
    public PersonInfoEntity(String type, String name, String number, String classes, String xy, String qs, String jzgh, String jzgxm, String lxdh) {
        this.type = type;
        this.name = name;
        this.number = number;
        this.classes = classes;
        this.xy = xy;
        this.qs = qs;
        this.jzgh = jzgh;
        this.jzgxm = jzgxm;
        this.lxdh = lxdh;
    }

    public String getClasses() {
        return classes;
    }

    public String getJzgh() {
        return jzgh;
    }

    public String getJzgxm() {
        return jzgxm;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getQs() {
        return qs;
    }

    public String getType() {
        return type;
    }

    public String getXy() {
        return xy;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public void setJzgh(String jzgh) {
        this.jzgh = jzgh;
    }

    public void setJzgxm(String jzgxm) {
        this.jzgxm = jzgxm;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setQs(String qs) {
        this.qs = qs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setXy(String xy) {
        this.xy = xy;
    }
}
