/*
 * Carries a paged server reply whose items of type T can arrive under any of several list fields
 * (param, depts, result, para, points, data), next to status, state, error-message and paging
 * fields. Each field is a plain private value with a getter and setter. Nothing here checks which
 * list is filled or keeps the paging fields consistent, so callers read the list their endpoint
 * fills and may find null in the others.
 */
package com.zalmevex.yb.zksf.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class ServerListBean<T> implements Serializable {
    /**
     * These hold the same strings as the constants in ServerBean, so a status from either class
     * can be checked against either set.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String ERROR = "error";

    /**
     * status and state are separate fields, and nothing here copies one into the other; a reply
     * may fill only one of them.
     */
    private String status;
    private String state;
    private String errorMsg;
    private List<T> param;
    private List<T> depts;
    private List<T> result;

    private List<T> para;
    /**
     * The current, total and requested page numbers are kept as strings and are not validated, so
     * callers must parse them before doing arithmetic.
     */
    private String currentPage;
    private String totalPage;
    private String page;
    /**
     * An int rather than a boolean, and 0 until set.
     */
    private int hasNext;

    private List<T> points;

    private List<T> data;

    public String getCurrentPage() {
        return currentPage;
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getDepts() {
        return depts;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getHasNext() {
        return hasNext;
    }

    public String getPage() {
        return page;
    }

    public List<T> getPara() {
        return para;
    }

    public List<T> getParam() {
        return param;
    }

    public List<T> getPoints() {
        return points;
    }

    public List<T> getResult() {
        return result;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setDepts(List<T> depts) {
        this.depts = depts;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPara(List<T> para) {
        this.para = para;
    }

    public void setParam(List<T> param) {
        this.param = param;
    }

    public void setPoints(List<T> points) {
        this.points = points;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
