/*
 * Serializable bean of sixteen fields, fourteen strings plus the Boolean isZanBoolean and the
 * ArrayList picList, with an empty constructor and three others that each fill a different subset.
 * Any field a constructor skips stays null until its setter is called. No constructor sets
 * picList, so it is filled only through setPicList.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class YbDiShuEntity implements Serializable {

    String id;
    String img_head;
    String userName;
    String time;
    String room;
    String content;
    String commentnum;
    String praisenum;
    /**
     * This is a Boolean wrapper rather than a boolean, so it is null, not false, unless the
     * ten-argument constructor or setIsZanBoolean supplies a value; unboxing a null from
     * getIsZanBoolean into a boolean throws NullPointerException.
     */
    Boolean isZanBoolean;
    String floorid;
    String lat;
    String lon;
    String replyuser;
    String topiccontent;
    /**
     * setPicList stores the reference and getPicList returns the same reference, so list edits are
     * shared between the caller and this bean.
     */
    ArrayList<String> picList;

    public YbDiShuEntity() {
    }

    /**
     * Fills id, time, room, content, commentnum, praisenum, isZanBoolean, floorid, lat and lon;
     * img_head, userName, replyuser, topiccontent and picList stay null.
     */
    public YbDiShuEntity(String id, String time, String room, String content,
                         String commentnum, String praisenum, Boolean isZanBoolean,
                         String floorid,String lat,
                         String lon) {
        this.id = id;
        this.time = time;
        this.room = room;
        this.content = content;
        this.commentnum = commentnum;
        this.praisenum = praisenum;
        this.isZanBoolean = isZanBoolean;
        this.floorid = floorid;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * The only constructor that sets userName; it leaves isZanBoolean, floorid, lat, lon,
     * replyuser, topiccontent and picList null.
     */
    public YbDiShuEntity(String id, String img_head, String userName, String time, String room,
                         String content, String commentnum, String praisenum) {
        this.id = id;
        this.img_head = img_head;
        this.userName = userName;
        this.time = time;
        this.room = room;
        this.content = content;
        this.commentnum = commentnum;
        this.praisenum = praisenum;
    }

    /**
     * Sets every string except userName, including replyuser and topiccontent, but leaves
     * isZanBoolean and picList null; floorid, lat and lon come before replyuser and topiccontent
     * in its argument list.
     */
    public YbDiShuEntity(String id, String img_head, String time, String room,
                         String content, String commentnum, String praisenum,
                         String floorid, String lat, String lon,
                         String replyuser, String topiccontent) {
        this.id = id;
        this.img_head = img_head;
        this.time = time;
        this.room = room;
        this.content = content;
        this.commentnum = commentnum;
        this.praisenum = praisenum;
        this.floorid = floorid;
        this.lat = lat;
        this.lon = lon;
        this.replyuser = replyuser;
        this.topiccontent = topiccontent;
    }
    /**
     * commentnum and praisenum are returned as the stored strings; nothing here parses them, so a
     * caller must convert them before doing arithmetic.
     */
    public String getCommentnum() {
        return commentnum;
    }

    public String getContent() {
        return content;
    }

    public String getFloorid() {
        return floorid;
    }

    public String getId() {
        return id;
    }

    public String getImg_head() {
        return img_head;
    }

    public Boolean getIsZanBoolean() {
        return isZanBoolean;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public String getReplyuser() {
        return replyuser;
    }

    public String getRoom() {
        return room;
    }

    public String getTime() {
        return time;
    }

    public String getTopiccontent() {
        return topiccontent;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_head(String img_head) {
        this.img_head = img_head;
    }

    public void setIsZanBoolean(Boolean isZanBoolean) {
        this.isZanBoolean = isZanBoolean;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public void setReplyuser(String replyuser) {
        this.replyuser = replyuser;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopiccontent(String topiccontent) {
        this.topiccontent = topiccontent;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
