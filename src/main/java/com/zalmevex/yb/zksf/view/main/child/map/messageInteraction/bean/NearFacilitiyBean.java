/*
 * Holds one nearby facility: its name, floor key and coordinate string. It is Parcelable, and
 * writeToParcel and the Parcel constructor share a fixed order of three strings.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附近设施；列表直接显示 toString()
 */
public class NearFacilitiyBean implements Parcelable {
    private String pointname;
    private String floor;
    private String lonlat;

    public NearFacilitiyBean() {
    }

    /**
     * Reads the three fields in the order writeToParcel writes them.
     */
    protected NearFacilitiyBean(Parcel in) {
        pointname = in.readString();
        floor = in.readString();
        lonlat = in.readString();
    }

    public String getPointname() {
        return pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getLonlat() {
        return lonlat;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    /**
     * Returns pointname alone, so any list that renders items through toString shows only the
     * name.
     */
    @Override
    public String toString() {
        return pointname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pointname);
        dest.writeString(floor);
        dest.writeString(lonlat);
    }

    /**
     * The Android parcel machinery looks this up by name; newArray only allocates empty slots.
     */
    public static final Creator<NearFacilitiyBean> CREATOR = new Creator<NearFacilitiyBean>() {
        @Override
        public NearFacilitiyBean createFromParcel(Parcel in) {
            return new NearFacilitiyBean(in);
        }

        @Override
        public NearFacilitiyBean[] newArray(int size) {
            return new NearFacilitiyBean[size];
        }
    };
}
