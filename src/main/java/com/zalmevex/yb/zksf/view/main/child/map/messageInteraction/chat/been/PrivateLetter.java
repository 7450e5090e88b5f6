/*
 * Response wrapper that ChatInterfaceActivity parses. It holds a status string that is compared
 * with true, a hasnext string, and the list of entries handed to the adapter.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been;

import java.util.List;

/**
 * 私信会话列表
 */
public class PrivateLetter {
    private String status;
    private String hasnext;
    /**
     * One PrivateLetterContext per row.
     */
    private List<PrivateLetterContext> data;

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

    public List<PrivateLetterContext> getData() {
        return data;
    }

    public void setData(List<PrivateLetterContext> data) {
        this.data = data;
    }

}
