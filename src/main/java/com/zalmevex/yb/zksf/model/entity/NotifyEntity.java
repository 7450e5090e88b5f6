/*
 * Mutable notice row holding id, time and title strings, each null until set. Unlike most beans
 * here, it is not Serializable.
 */
package com.zalmevex.yb.zksf.model.entity;

/**
 * 通知：notify!list 的一行
 */
public class NotifyEntity {
    private String id;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    private String time;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
