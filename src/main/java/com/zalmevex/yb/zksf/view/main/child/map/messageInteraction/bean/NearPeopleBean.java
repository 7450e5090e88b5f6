/*
 * Holds one nearby user as an id, a name and a gender code. It is Parcelable with two strings
 * followed by one int, in a fixed order.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附近的人；gender 1 男 2 女 3 未填
 */
public class NearPeopleBean implements Parcelable {
    private String userid;
    private String username;
    /**
     * A plain int with no range check. Codes outside those in the class comment pass through
     * unchanged, and a bean whose gender was never set holds 0.
     */
    private int gender;

    public NearPeopleBean() {
    }

    /**
     * The int is read last because writeToParcel writes it last. Moving it on only one side would
     * misread the strings.
     */
    protected NearPeopleBean(Parcel in) {
        userid = in.readString();
        username = in.readString();
        gender = in.readInt();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeInt(gender);
    }

    public static final Creator<NearPeopleBean> CREATOR = new Creator<NearPeopleBean>() {
        @Override
        public NearPeopleBean createFromParcel(Parcel in) {
            return new NearPeopleBean(in);
        }

        @Override
        public NearPeopleBean[] newArray(int size) {
            return new NearPeopleBean[size];
        }
    };
}
