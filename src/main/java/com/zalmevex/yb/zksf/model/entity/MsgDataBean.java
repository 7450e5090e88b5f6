/*
 * Groups a message's text fields with a list of MsgDetailsBean items held in data, all private and
 * exchanged only through getters and setters. No constructor is declared, so every field starts
 * null.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;
import java.util.List;

public class MsgDataBean implements Serializable {

    private String address;
    /**
     * setData stores the caller's list itself, and getData returns that same reference, so changes
     * made through either side appear in this bean. Serializing the bean also needs the list and
     * its MsgDetailsBean elements to be serializable.
     */
    private List<MsgDetailsBean> data;
    private String clicks;
    /**
     * Held as a String rather than a boolean, so callers compare its text and must handle null.
     */
    private String hasNext;
    private String status;
    private String content;
    private String posttime;
    private String head;
    private String username;
    private String topicid;

    public String getAddress() {
        return address;
    }

    public String getClicks() {
        return clicks;
    }

    public String getContent() {
        return content;
    }

    public List<MsgDetailsBean> getData() {
        return data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public String getHead() {
        return head;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getStatus() {
        return status;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getUsername() {
        return username;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(List<MsgDetailsBean> data) {
        this.data = data;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
