/*
 * Holds one nearby course entry and is Parcelable so it can travel in intents or bundles. All six
 * fields are strings, written by writeToParcel and read back by the Parcel constructor in the same
 * fixed order.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附近课程；floor 为楼层数据键的第三段，lonlat 为 "经度,纬度"
 */
public class NearCourseBean implements Parcelable {
    private String coursename;
    private String classroom;
    private String time;
    private String semaster;
    private String floor;
    /**
     * A single string, so it must be split at the comma and both halves parsed before it can serve
     * as a numeric pair such as the map extra of seeLocationActivity.
     */
    private String lonlat;

    public NearCourseBean() {
    }

    /**
     * Reads the six strings in the order writeToParcel writes them. A reorder on one side must be
     * mirrored on the other.
     */
    protected NearCourseBean(Parcel in) {
        coursename = in.readString();
        classroom = in.readString();
        time = in.readString();
        semaster = in.readString();
        floor = in.readString();
        lonlat = in.readString();
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSemaster() {
        return semaster;
    }

    public void setSemaster(String semaster) {
        this.semaster = semaster;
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

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coursename);
        dest.writeString(classroom);
        dest.writeString(time);
        dest.writeString(semaster);
        dest.writeString(floor);
        dest.writeString(lonlat);
    }

    /**
     * Android requires this exact name to recreate instances from a parcel.
     */
    public static final Creator<NearCourseBean> CREATOR = new Creator<NearCourseBean>() {
        @Override
        public NearCourseBean createFromParcel(Parcel in) {
            return new NearCourseBean(in);
        }

        @Override
        public NearCourseBean[] newArray(int size) {
            return new NearCourseBean[size];
        }
    };
}
