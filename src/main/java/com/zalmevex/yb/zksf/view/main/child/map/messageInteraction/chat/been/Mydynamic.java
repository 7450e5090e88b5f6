/*
 * Wraps one page of replies to the user's posts: a status string, a hasnext flag kept as text, and
 * the list of reply entries.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been;

import java.util.List;

/**
 * 我的动态列表
 */
public class Mydynamic {
    private String status;
    /**
     * Held as a String rather than a boolean.
     */
    private String hasnext;
    private List<MydynamicChild> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHasnext() {
        return hasnext;
    }

    public void setHasnext(String hasnext) {
        this.hasnext = hasnext;
    }

    public List<MydynamicChild> getData() {
        return data;
    }

    public void setData(List<MydynamicChild> data) {
        this.data = data;
    }

}
