/*
 * Serializable bean with a getter and setter for each of six string fields, all null until set.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 留言的一条回复；回复接口也以此返回 status 和 msg
 */
public class MsgDetailsBean implements Serializable {

    /**
     * Filled when the bean holds a reply call's outcome; reply rows may leave it null.
     */
    private String status;
    private String msg;
    /**
     * Kept as a string, like every field here, so it is compared as text rather than as a number.
     */
    private String replyid;
    private String username;
    private String replyeduser;
    /**
     * The reply text as received, with no trimming or escaping here.
     */
    private String content;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getReplyid() {
        return replyid;
    }

    public String getUsername() {
        return username;
    }

    public String getReplyeduser() {
        return replyeduser;
    }

    public String getContent() {
        return content;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setReplyeduser(String replyeduser) {
        this.replyeduser = replyeduser;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
