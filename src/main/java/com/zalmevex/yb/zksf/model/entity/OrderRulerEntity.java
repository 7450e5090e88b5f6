/*
 * Holds startTime, endTime, subscribeFlag and memo as strings, set together at construction and
 * changeable by setters.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

/**
 * 预约时间选择
 *
 */
public class OrderRulerEntity implements Serializable {

    String startTime;
    String endTime;
    /**
     * subscribeFlag is text, not a boolean, so callers compare its string value and must allow for
     * null.
     */
    String subscribeFlag;
    String memo;

    /**
     * Assigns by position; since all four parameters are String, passing endTime before startTime
     * compiles and stores them swapped.
     */
    public OrderRulerEntity(String startTime, String endTime, String subscribeFlag, String memo) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.subscribeFlag = subscribeFlag;
        this.memo = memo;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMemo() {
        return memo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubscribeFlag() {
        return subscribeFlag;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubscribeFlag(String subscribeFlag) {
        this.subscribeFlag = subscribeFlag;
    }
}
