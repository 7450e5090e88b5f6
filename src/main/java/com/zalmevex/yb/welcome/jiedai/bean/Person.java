/*
 * Second-level row of the reception list, holding a title, a description and coordinate strings,
 * and reporting TYPE_LEVEL_1. The fields have getters only, so their values are filled in from
 * outside this class.
 */
package com.zalmevex.yb.welcome.jiedai.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalmevex.yb.welcome.jiedai.adapter.ExpandableItemAdapter;

/**
 * 接待点（二级行）：lonlat 为"经度,纬度"，doorlonlat 为宿舍门口坐标（可为空）
 */
public class Person implements MultiItemEntity {
    private String title;
    private String content;
    /**
     * A single "longitude,latitude" string that callers must split themselves.
     */
    private String lonlat;
    private String doorlonlat;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLonlat() {
        return lonlat;
    }

    public String getDoorlonlat() {
        return doorlonlat;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_1;
    }
}
