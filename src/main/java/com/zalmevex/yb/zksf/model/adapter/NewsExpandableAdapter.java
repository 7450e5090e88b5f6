/*
 * Supplies PicEntity groups and their child lists to the ExpandableAdapter base, labels every item
 * by its title, and exposes item ids by position. setData only swaps the two list references, so
 * refresh must follow it for the view to redraw and reopen the groups.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.widget.ExpandableListView;

import com.zalmevex.yb.zksf.model.entity.PicEntity;

import java.util.List;

/**
 * 资讯分组列表：组为专题，子项为专题下的资讯
 */
public class NewsExpandableAdapter extends ExpandableAdapter<PicEntity> {

    public NewsExpandableAdapter(Context context, List<PicEntity> groups, List<List<PicEntity>> children, ExpandableListView listView) {
        super(context, groups, children);
    }

    /**
     * The lists are index-aligned: children.get(i) holds the items shown under groups.get(i),
     * which is how getChildInfoId looks them up.
     */
    public void setData(List<PicEntity> groups, List<List<PicEntity>> children) {
        this.groups = groups;
        this.children = children;
    }

    /** 刷新列表并展开每一组 */
    public void refresh(ExpandableListView listView) {
        notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the list already knows the new group count; with an
        // empty groups list nothing is expanded.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    public String getGroupInfoId(int groupPosition) {
        return groups.get(groupPosition).getId();
    }

    /**
     * Throws IndexOutOfBoundsException when either position is outside the current lists.
     */
    public String getChildInfoId(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition).getId();
    }

    @Override
    protected String text(PicEntity item) {
        // The base class uses this string as the row label for both groups and children.
        return item.getTitle();
    }
}
