/*
 * Holds one message record as strings. id, title, content, posttime and sendname are set by either
 * constructor, while name and topImg are filled only by the seven-argument constructor or by their
 * setters.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 校长信箱主题内容
 *
 */
public class LeterEntity implements Serializable {
    /**
     * Fields have package access and no final modifier, so classes in this package can change them
     * directly.
     */
    String id;
    String title;
    String content;
    String posttime;
    String sendname;
    String name;
    String topImg;


    /**
     * Five-argument form leaves name and topImg null, so getName and getTopImg return null until
     * their setters run.
     */
    public LeterEntity(String id, String title, String content, String posttime, String sendname) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.posttime = posttime;
        this.sendname = sendname;
    }

    /**
     * Seven-argument form sets every field in declared order; all parameters are String, so
     * swapped arguments still compile.
     */
    public LeterEntity(String id, String title, String content, String posttime, String sendname, String name, String topImg) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.posttime = posttime;
        this.sendname = sendname;
        this.name = name;
        this.topImg = topImg;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getSendname() {
        return sendname;
    }

    public String getTitle() {
        return title;
    }

    public String getTopImg() {
        return topImg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setSendname(String sendname) {
        this.sendname = sendname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
    }


}
