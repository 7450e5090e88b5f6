/*
 * Serializable pair of a state string and an ArrayList of BathroomChoiceItem, read and written
 * only through plain getters and setters with no validation.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BathroomChoiceBeen implements Serializable {

    private ArrayList<BathroomChoiceItem> data;

    private String state;

    public ArrayList<BathroomChoiceItem> getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public void setData(ArrayList<BathroomChoiceItem> data) {
        this.data = data;
    }

    public void setState(String state) {
        this.state = state;
    }
}
