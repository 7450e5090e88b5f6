package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.PicEntity;

import java.util.List;

/**
 * 资讯分组列表：组为专题，子项为专题下的资讯
 */
public class NewsExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<PicEntity> groups;
    private List<List<PicEntity>> children;

    public NewsExpandableAdapter(Context context, List<PicEntity> groups, List<List<PicEntity>> children, ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public void setData(List<PicEntity> groups, List<List<PicEntity>> children) {
        this.groups = groups;
        this.children = children;
    }

    /** 刷新列表并展开每一组 */
    public void refresh(ExpandableListView listView) {
        notifyDataSetChanged();
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    public String getGroupInfoId(int groupPosition) {
        return groups.get(groupPosition).getId();
    }

    public String getChildInfoId(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition).getId();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public PicEntity getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public PicEntity getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(getGroup(groupPosition).getTitle(), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row("    " + getChild(groupPosition, childPosition).getTitle(), convertView, parent);
    }

    private View row(String text, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
