/*
 * One sign-in record whose post time is kept as raw, unparsed text.
 */
package com.zalmevex.yb.zksf.view.main.sign;

/**
 * 一次签到记录
 */
public class SignEntity {
    private String posttime;

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
}
