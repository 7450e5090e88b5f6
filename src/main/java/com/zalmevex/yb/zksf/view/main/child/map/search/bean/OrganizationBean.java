/*
 * Holds the details of one organization. It is either parsed by fastjson from a department-by-id
 * reply or rebuilt from a Parcel when passed between Android components. The Parcel constructor
 * and writeToParcel form a pair that must stay in step: the strings go in and come out in the same
 * field order, with the image list last. CREATOR is what the platform calls to run that
 * constructor. The presenter keeps only objects whose status is "true".
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationBean implements Parcelable, Serializable{
    /**
     * The presenter compares this with the string "true" to decide whether the organization is
     * kept or dropped from the batch.
     */
    private String status;
    private String organizationid;
    private String gid;
    private String to2dPolygonid;//ID
    private String name;//名称
    private String website;//网址
    private String telephone;//联系电话
    private String address;//地址
    private String swfpath;//SWF路径
    private String content;
    private String coordinate;
    private List<Image> images;

    public OrganizationBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting or swapping a line
     * here shifts every later value into the wrong field.
     */
    protected OrganizationBean(Parcel in) {
        status = in.readString();
        organizationid = in.readString();
        gid = in.readString();
        to2dPolygonid = in.readString();
        name = in.readString();
        website = in.readString();
        telephone = in.readString();
        address = in.readString();
        swfpath = in.readString();
        content = in.readString();
        coordinate = in.readString();
        // A fresh list is made before readList fills it, using Image's class loader for the
        // elements, so images is never null on an unparceled object.
        images = new ArrayList<>();
        in.readList(images, Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(organizationid);
        dest.writeString(gid);
        dest.writeString(to2dPolygonid);
        dest.writeString(name);
        dest.writeString(website);
        dest.writeString(telephone);
        dest.writeString(address);
        dest.writeString(swfpath);
        dest.writeString(content);
        dest.writeString(coordinate);
        // Written last to match the constructor, which reads the list only after all eleven
        // strings.
        dest.writeList(images);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this; the platform uses it to rebuild single objects through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Creator<OrganizationBean> CREATOR = new Creator<OrganizationBean>() {
        @Override
        public OrganizationBean createFromParcel(Parcel in) {
            return new OrganizationBean(in);
        }

        @Override
        public OrganizationBean[] newArray(int size) {
            return new OrganizationBean[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getGid() {
        return gid;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationid() {
        return organizationid;
    }

    public String getStatus() {
        return status;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTo2dPolygonid() {
        return to2dPolygonid;
    }

    public String getWebsite() {
        return website;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationid(String organizationid) {
        this.organizationid = organizationid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwfpath(String swfpath) {
        this.swfpath = swfpath;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTo2dPolygonid(String to2dPolygonid) {
        this.to2dPolygonid = to2dPolygonid;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
