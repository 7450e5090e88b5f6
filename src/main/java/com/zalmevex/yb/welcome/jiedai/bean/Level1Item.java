/*
 * First-level row of the expandable reception list: a category whose info list holds its Person
 * rows. It reports itself to the adapter as TYPE_LEVEL_0.
 */
package com.zalmevex.yb.welcome.jiedai.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalmevex.yb.welcome.jiedai.adapter.ExpandableItemAdapter;

import java.util.List;

/**
 * 接待点分类（一级行），info 为该分类下的接待点
 */
public class Level1Item extends AbstractExpandableItem<Person> implements MultiItemEntity {
    public String category;
    private List<Person> info;

    public List<Person> getInfo() {
        return info;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }
}
