/*
 * Shape of the notice-list reply: a status string and the list of notices. NotifyDataBean adds
 * nothing to NotifyEntity, so each list item carries exactly NotifyEntity's fields under the
 * nested type name the adapter uses.
 */
package com.zalmevex.yb.zksf.modules.notify.bean;

import com.zalmevex.yb.zksf.model.entity.NotifyEntity;

import java.util.List;

/**
 * 通知列表 notify!list 的返回
 */
public class NotifyBean {
    private String status;
    private List<NotifyDataBean> notifyData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<NotifyDataBean> getNotifyData() {
        return notifyData;
    }

    public void setNotifyData(List<NotifyDataBean> notifyData) {
        this.notifyData = notifyData;
    }

    public static class NotifyDataBean extends NotifyEntity {
    }
}
