/*
 * Serializable post record carrying author, room, content, counts, floor, location and an image
 * list, with plain getters and setters. Its three constructors fill none, nine or all seventeen
 * fields. Counts such as commentnum, praisenum, zan and replySize are held as strings, so callers
 * must parse them for any arithmetic.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DiShuEntity implements Serializable {

	String id;
	String userId;
	String img_head;// 头像
	String userName;// 用户名
	String time;// 时间
	String room;// 房间号
	String content;// 内容
	String commentnum;// 评论条数
	String praisenum;// 点赞次数

	/**
	 * False unless the seventeen-argument constructor or setCurrent sets it.
	 */
	boolean isCurrent;
	/**
	 * usrerid and userId are two separate fields; setting one never changes the other.
	 */
	String  floorid,usrerid,	zan,replySize,lon,lat;
	/**
	 * Stored by reference: the constructor and setPicList keep the caller's list, so later changes
	 * to that list show here too.
	 */
	ArrayList<String> picList;


	/**
	 * Leaves every field null and isCurrent false, ready to be filled through setters.
	 */
	public DiShuEntity() {
	}

	/**
	 * Leaves floorid, usrerid, zan, replySize, lon, lat and picList null, and isCurrent false.
	 */
	public DiShuEntity(String id, String userId, String img_head, String userName, String time, String room, String content, String commentnum, String praisenum) {
		this.id = id;
		this.userId = userId;
		this.img_head = img_head;
		this.userName = userName;
		this.time = time;
		this.room = room;
		this.content = content;
		this.commentnum = commentnum;
		this.praisenum = praisenum;
	}

	/**
	 * Sets all seventeen fields; isCurrent comes first and picList last, and the nine shared
	 * arguments follow the same order as in the shorter constructor.
	 */
	public DiShuEntity(boolean isCurrent, String id, String userId, String img_head, String userName, String time, String room, String content, String commentnum, String praisenum, String floorid, String usrerid, String zan, String replySize, String lon, String lat, ArrayList<String> picList) {
		this.isCurrent = isCurrent;
		this.id = id;
		this.userId = userId;
		this.img_head = img_head;
		this.userName = userName;
		this.time = time;
		this.room = room;
		this.content = content;
		this.commentnum = commentnum;
		this.praisenum = praisenum;
		this.floorid = floorid;
		this.usrerid = usrerid;
		this.zan = zan;
		this.replySize = replySize;
		this.lon = lon;
		this.lat = lat;
		this.picList = picList;
	}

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

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this entity's list.
	 */
	public ArrayList<String> getPicList() {
		return picList;
	}

	public String getPraisenum() {
		return praisenum;
	}

	public String getReplySize() {
		return replySize;
	}

	public String getRoom() {
		return room;
	}

	public String getTime() {
		return time;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUsrerid() {
		return usrerid;
	}

	public String getZan() {
		return zan;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCurrent(boolean current) {
		isCurrent = current;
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

	public void setReplySize(String replySize) {
		this.replySize = replySize;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUsrerid(String usrerid) {
		this.usrerid = usrerid;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}
}
