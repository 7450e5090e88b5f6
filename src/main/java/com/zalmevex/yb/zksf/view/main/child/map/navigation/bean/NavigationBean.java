/*
 * Holds one route as a start and an end LocationBean plus a car flag. equals and hashCode look
 * only at the two endpoints and ignore the car flag, so two beans that differ only in that flag
 * count as the same route.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.bean;

import java.io.Serializable;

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

    /** 起点和终点都相同即为同一条路线(历史去重) */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NavigationBean)) {
            return false;
        }
        NavigationBean other = (NavigationBean) o;
        return same(startLocation, other.startLocation) && same(endLocation, other.endLocation);
    }

    /**
     * Null-safe comparison: two nulls match, and a null never matches a non-null value; otherwise
     * LocationBean's own equals decides.
     */
    private static boolean same(LocationBean a, LocationBean b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, with a null field counting as 0. For example,
        // a null start gives just endLocation.hashCode().
        return (startLocation == null ? 0 : startLocation.hashCode()) * 31 + (endLocation == null ? 0 : endLocation.hashCode());
    }
}
