/*
 * A menu entry with an id, a name and an icon that can contain child entries of the same type,
 * which forms a tree. It can travel through Android Parcels and through Java serialization. Parcel
 * support writes and reads the fields in one fixed order and recurses into the children through
 * CREATOR.
 */
package com.zalmevex.school.thematic.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class MonitorTypeBean implements Parcelable, Serializable {

    private String appIcon;
    private String name;
    private int mid;
    /**
     * Public, unlike the other fields, so callers can change the children directly without the
     * setter; it may be null, for example on an instance built with the no-argument constructor.
     */
    public ArrayList<MonitorTypeBean> childMenu;

    public MonitorTypeBean() {

    }

    /**
     * Reads mid, name, appIcon, then the children, matching writeToParcel exactly; reordering
     * either side shifts every later value.
     */
    protected MonitorTypeBean(Parcel in) {
        mid = in.readInt();
        name = in.readString();
        appIcon = in.readString();
        // Rebuilds each child through this class's own CREATOR, so a tree of any depth is restored
        // level by level.
        childMenu = in.createTypedArrayList(MonitorTypeBean.CREATOR);
    }

    public String getAppIcon() {
        return appIcon;
    }

    public ArrayList<MonitorTypeBean> getChildMenu() {
        return childMenu;
    }

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setChildMenu(ArrayList<MonitorTypeBean> childMenu) {
        this.childMenu = childMenu;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MonitorTypeBean> CREATOR = new Creator<MonitorTypeBean>() {
        @Override
        public MonitorTypeBean createFromParcel(Parcel in) {
            return new MonitorTypeBean(in);
        }

        @Override
        public MonitorTypeBean[] newArray(int size) {
            return new MonitorTypeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mid);
        dest.writeString(name);
        dest.writeString(appIcon);
        // A null child list is written as a length of -1, and createTypedArrayList turns that back
        // into null, so null survives the round trip.
        dest.writeTypedList(childMenu);
    }
}
