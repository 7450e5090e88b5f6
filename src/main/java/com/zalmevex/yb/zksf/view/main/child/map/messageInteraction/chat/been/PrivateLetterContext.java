/*
 * Holds one message row or conversation summary: the other party's id and name, the text and a
 * time string. ChatInterfaceActivity shows the username and content; BounceCircleAdapter shows the
 * name, content and time.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been;

/**
 * 一个私信会话：对方与最后一条消息
 */
public class PrivateLetterContext {
    private String userid;
    private String username;
    private String content;
    /**
     * Shown as given, with no parsing.
     */
    private String time;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
