/*
 * Carries one post or event between screens as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. CREATOR is what Android uses to rebuild
 * instances, so these three members must change together.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态或活动；id 即帖子的 topicid
 */
public class DynamicActivitiesListBean implements Parcelable {
    /**
     * id is the only numeric field and is written with writeInt. Every other field is a string
     * that may be null.
     */
    private int id;
    private String username;
    /**
     * clicks is kept as text, so no number parsing happens in this class.
     */
    private String clicks;
    private String posttime;
    private String content;
    private String title;
    private String address;
    private String community;
    private String url;

    public DynamicActivitiesListBean() {
    }

    /**
     * The read order must match writeToParcel field for field. Swapping two string reads would
     * silently swap their values rather than fail.
     */
    protected DynamicActivitiesListBean(Parcel in) {
        id = in.readInt();
        username = in.readString();
        clicks = in.readString();
        posttime = in.readString();
        content = in.readString();
        title = in.readString();
        address = in.readString();
        community = in.readString();
        url = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeString(clicks);
        dest.writeString(posttime);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(community);
        dest.writeString(url);
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public static final and
     * be named CREATOR.
     */
    public static final Creator<DynamicActivitiesListBean> CREATOR = new Creator<DynamicActivitiesListBean>() {
        @Override
        public DynamicActivitiesListBean createFromParcel(Parcel in) {
            return new DynamicActivitiesListBean(in);
        }

        @Override
        public DynamicActivitiesListBean[] newArray(int size) {
            // Only allocates an array of nulls of the requested size; the framework fills the
            // slots.
            return new DynamicActivitiesListBean[size];
        }
    };
}
