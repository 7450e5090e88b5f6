/*
 * Home-page module entry that can also act as a section heading holding its child entries in
 * listData.
 */
package com.zalmevex.yb.zksf.modules.main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块：itemType 为 1 的是分栏标题，其后的条目归入该分栏的 listData
 */
public class MainTextBean implements Serializable {
    private String id;
    private int itemType;
    private String title;
    private String webUrl;
    /**
     * Starts as an empty list, so getListData stays non-null unless setListData is given null.
     */
    private List<MainTextBean> listData = new ArrayList<>();

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public List<MainTextBean> getListData() {
        return listData;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show up here.
     */
    public void setListData(List<MainTextBean> listData) {
        this.listData = listData;
    }
}
