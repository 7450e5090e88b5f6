/*
 * Pairs a floor string with a list of untyped items, and can be serialized as a whole when the
 * list itself is serializable.
 */
package com.zalmevex.school.thematic.map.bean;

import java.io.Serializable;
import java.util.List;

public class EnergyBeen implements Serializable {
    private String floor;
    private List<Object> beens;

    public EnergyBeen() {
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * are visible through getBeens().
     */
    public EnergyBeen(String floor, List<Object> beens) {
        this.floor = floor;
        this.beens = beens;
    }

    public List<Object> getBeens() {
        return beens;
    }

    public String getFloor() {
        return floor;
    }

    public void setBeens(List<Object> beens) {
        this.beens = beens;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

}
