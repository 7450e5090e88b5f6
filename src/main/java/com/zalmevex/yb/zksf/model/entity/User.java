/*
 * Serializable bean storing the nine values listed in its field comment, eight strings and one
 * ArrayList of strings, all supplied together by the only constructor and read or replaced
 * afterwards through getters and setters.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable{
    /**
     * userid string
     * username string
     * userimg string
     * title string标题
     * content string内容
     * posttime string
     * replys string
     * praises string
     * picList arraylist<string>
     */
    String userid;
    String username;
    String userimg;
    String title;
    String content;
    String posttime;
    String replys;
    String praises;
    //pic
    ArrayList<String> picList;

    public User(String userid, String username, String userimg, String title, String content, String posttime,
            String replys, String praises, ArrayList<String> picList) {
        this.userid = userid;
        this.username = username;
        this.userimg = userimg;
        this.title = title;
        this.content = content;
        this.posttime = posttime;
        this.replys = replys;
        this.praises = praises;
        // The list reference is stored as it is, not copied, so later changes to the caller's list
        // show up in this object and the other way round.
        this.picList = picList;

    }
    public String getContent() {
        return content;
    }
    /**
     * Returns the same list the bean holds, so a caller adding or removing entries through it
     * changes this object directly.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }
    public String getPosttime() {
        return posttime;
    }
    public String getPraises() {
        return praises;
    }
    public String getReplys() {
        return replys;
    }
    public String getTitle() {
        return title;
    }
    public String getUserid() {
        return userid;
    }
    public String getUserimg() {
        return userimg;
    }
    public String getUsername() {
        return username;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }
    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
    public void setPraises(String praises) {
        this.praises = praises;
    }
    public void setReplys(String replys) {
        this.replys = replys;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }
    public void setUsername(String username) {
        this.username = username;
    }


}
