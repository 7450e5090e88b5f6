/*
 * Holds five reply strings, set together by the constructor and replaceable by setters, with a
 * toString that lists them all.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 校长信箱回复内容实体
 *
 */
public class ReplyEntity implements Serializable {

    /**
     * Fixed id keeps serialized copies readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -5109813754714930244L;
    String userid;
    String username;
    String replyid;
    String twocontent;
    String posttime;

    public ReplyEntity(String userid, String username, String replyid, String twocontent, String posttime) {
        this.userid = userid;
        this.username = username;
        this.replyid = replyid;
        this.twocontent = twocontent;
        this.posttime = posttime;
    }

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

    public void setUsername(String username) {
        this.username = username;
    }


    /**
     * Builds the text by string concatenation, so a null field prints as null. For example, values
     * u1, A, r1, hi, t give ReplyEntity [userid=u1, username=A, replyid=r1, twocontent=hi,
     * posttime=t].
     */
    @Override
    public String toString() {
        return "ReplyEntity [userid=" + userid + ", username=" + username + ", replyid=" + replyid + ", twocontent="
                + twocontent + ", posttime=" + posttime + "]";
    }

}
