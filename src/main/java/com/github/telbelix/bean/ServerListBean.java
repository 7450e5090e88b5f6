/*
 * Maps a paged list reply: status, page number, totals, a hasNext flag and one generic list. The
 * list has getter and setter pairs under the JSON names data, depts, param, points and result. All
 * of them read and write the single data field, so whichever of those keys a reply uses ends up in
 * the same place. The page number likewise answers to both page and currentPage.
 */
package com.github.telbelix.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ServerListBean<T> {
    /**
     * status and hasNext are Strings, so checking them against these values is a string equality
     * test, and "True" would not match TRUE.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String ERROR = "error";

    private String status;

    private int page;

    private String hasNext;

    private int appointTotal;
    private int dafaultTotal;
    private int signTotal;
    private int totalPage;

    private List<T> data;

    public int getAppointTotal() {
        return appointTotal;
    }

    /**
     * Reads the same int as getPage, so serializing the bean writes that number under both page
     * and currentPage.
     */
    @JSONField(name = "currentPage")
    public int getCurrentPage() {
        return page;
    }

    public int getDafaultTotal() {
        return dafaultTotal;
    }

    @JSONField(name = "data")
    public List<T> getData() {
        return data;
    }

    /**
     * Returns the same list as getData, so serializing the bean writes that one list under all
     * five names.
     */
    @JSONField(name = "depts")
    public List<T> getDepts() {
        return data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public int getPage() {
        return page;
    }

    @JSONField(name = "param")
    public List<T> getParam() {
        return data;
    }

    @JSONField(name = "points")
    public List<T> getPoints() {
        return data;
    }

    @JSONField(name = "result")
    public List<T> getResult() {
        return data;
    }

    public int getSignTotal() {
        return signTotal;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setAppointTotal(int appointTotal) {
        this.appointTotal = appointTotal;
    }

    /**
     * A currentPage key and a page key both set the same field, so the one applied later wins.
     */
    @JSONField(name = "currentPage")
    public void setCurrentPage(int page) {
        this.page = page;
    }

    public void setDafaultTotal(int dafaultTotal) {
        this.dafaultTotal = dafaultTotal;
    }

    @JSONField(name = "data")
    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * Each of these list setters replaces data. If a reply carries more than one of the five keys,
     * only the one applied last is kept.
     */
    @JSONField(name = "depts")
    public void setDepts(List<T> data) {
        this.data = data;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @JSONField(name = "param")
    public void setParam(List<T> data) {
        this.data = data;
    }

    @JSONField(name = "points")
    public void setPoints(List<T> data) {
        this.data = data;
    }

    @JSONField(name = "result")
    public void setResult(List<T> data) {
        this.data = data;
    }


    public void setSignTotal(int signTotal) {
        this.signTotal = signTotal;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
