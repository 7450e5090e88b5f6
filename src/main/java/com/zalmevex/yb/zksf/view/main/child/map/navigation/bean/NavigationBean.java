package com.zalmevex.yb.zksf.view.main.child.map.navigation.bean;

import java.io.Serializable;

/**
 * Start and end points of a route plus the car-mode flag. Serializable so it can travel in an
 * Intent or Bundle, which also requires the LocationBean fields to serialize.
 */
public class NavigationBean implements Serializable {

    private LocationBean startLocation;
    private LocationBean endLocation;
    private boolean isCarNagrtive = false;

    public LocationBean getEndLocation() {
        return endLocation;
    }

    public LocationBean getStartLocation() {
        return startLocation;
    }

    public boolean isCarNagrtive() {
        return isCarNagrtive;
    }

    public void setCarNagrtive(boolean carNagrtive) {
        isCarNagrtive = carNagrtive;
    }

    public void setEndLocation(LocationBean endLocation) {
        this.endLocation = endLocation;
    }

    public void setStartLocation(LocationBean startLocation) {
        this.startLocation = startLocation;
    }
}
