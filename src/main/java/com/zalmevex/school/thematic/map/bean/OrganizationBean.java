/*
 * Carries the descriptive fields of one organization record, such as name, contact details,
 * coordinate, content and a list of images. It can be passed between Android components as a
 * Parcelable and also supports Java serialization. The Parcel constructor and writeToParcel must
 * handle the eleven strings and the image list in the same order. CREATOR is the hook the Parcel
 * framework uses to build instances and arrays of them.
 */
package com.zalmevex.school.thematic.map.bean;

import com.zalmevex.yb.zksf.view.main.child.map.search.bean.Image;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationBean implements Parcelable, Serializable {

    private String address;
    private String content;
    private String coordinate;
    private String gid;
    private String name;
    private String organizationid;
    private String status;
    private String to2dPolygonid;
    /**
     * The only field that is not a String; it is written last in the Parcel so that the strings
     * keep fixed positions before it.
     */
    private List<Image> images;
    private String swfpath;
    private String telephone;
    private String website;

    public OrganizationBean() {
    }

    /**
     * Reads status, organizationid, gid, to2dPolygonid, name, website, telephone, address,
     * swfpath, content, coordinate and images, the same sequence writeToParcel writes; adding a
     * field means inserting it at the same position on both sides.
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
        // Parcel.readList appends into an existing list, so a fresh list has to exist before the
        // call.
        images = new ArrayList<Image>();
        // Image's class loader is passed so the elements can be rebuilt as that type when the
        // Parcel is unmarshalled.
        in.readList(images, Image.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls.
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

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor; the flags argument is not used.
     */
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
        // A null images list is written as a length of -1, so readList adds nothing and the
        // receiver gets an empty list rather than null.
        dest.writeList(images);
    }
}
