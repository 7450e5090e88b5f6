/*
 * Mutable news item, used as both group and child in NewsExpandableAdapter. There the title is the
 * row label and the id is what getGroupInfoId and getChildInfoId return.
 */
package com.zalmevex.yb.zksf.model.entity;

/**
 * 图文资讯：编号、图片地址、标题、链接
 */
public class PicEntity {
    private String id;
    private String img;
    private String title;
    private String url;

    /**
     * Leaves every field null so a parser can fill it through the setters.
     */
    public PicEntity() {
    }

    /**
     * Argument order is id, img, title, url, all stored unchecked.
     */
    public PicEntity(String id, String img, String title, String url) {
        this.id = id;
        this.img = img;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
