/*
 * Carries only the push extra's type, kept as a string and read-only.
 */
package com.zalmevex.yb.zksf.modules.receiver;

/**
 * 推送通知的附加字段，type 为 2 时打开首页
 */
public class PushNotifyBean {
    private String type;

    public String getType() {
        return type;
    }
}
