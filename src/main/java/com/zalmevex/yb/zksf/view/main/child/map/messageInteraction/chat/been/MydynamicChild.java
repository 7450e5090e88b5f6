/*
 * Holds one reply as strings: the replier's name, the reply text, the time, the head field and the
 * topic it belongs to.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been;

/**
 * 别人对我的帖子的一条回复
 */
public class MydynamicChild {
    private String username;
    private String replycontent;
    private String replytime;
    private String head;
    /**
     * A String here, while DynamicActivitiesListBean keeps the matching topic id as an int, so
     * matching the two needs a conversion.
     */
    private String topicid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

}
