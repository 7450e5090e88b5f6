/*
 * Serializable comment record of six string fields, all set together by its only constructor and
 * changeable afterwards through setters.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class CommentEntity implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read or change them without the
     * getters.
     */
    String userid, userimg, username, replyid, twocontent, posttime;

    /**
     * Every argument is a string, so callers must keep the order userid, userimg, username,
     * replyid, twocontent, posttime; the compiler cannot catch a swap.
     */
    public CommentEntity(String userid, String userimg, String username, String replyid, String twocontent, String posttime) {
        this.userid = userid;
        this.userimg = userimg;
        this.username = username;
        this.replyid = replyid;
        this.twocontent = twocontent;
        this.posttime = posttime;
    }

    /**
     * posttime is returned exactly as stored, with no parsing or formatting.
     */
    public String getPosttime() {
        return posttime;
    }

    public String getReplyid() {
        return replyid;
    }

    public String getTwocontent() {
        return twocontent;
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

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setTwocontent(String twocontent) {
        this.twocontent = twocontent;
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
