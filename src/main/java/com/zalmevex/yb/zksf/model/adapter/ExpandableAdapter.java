/*
 * Two-level list built on parallel lists: groups[i] heads the group whose rows are children[i], so
 * both lists must have the same length. Group and child rows share the list_item layout, with
 * children indented by four spaces. text(item) defaults to String.valueOf, and subclasses can
 * override it to change the labels.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;

import java.util.List;

/**
 * 两级列表：组与各组的子项，每行显示 text(项)
 */
public class ExpandableAdapter<T> extends BaseExpandableListAdapter {
    private final Context context;
    protected List<T> groups;
    protected List<List<T>> children;

    public ExpandableAdapter(Context context, List<T> groups, List<List<T>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An index past the end of children throws, so every group needs a list, even an empty
        // one.
        return children.get(groupPosition).size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list view does not rely
        // on them staying the same across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(text(getGroup(groupPosition)), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The four leading spaces are the only thing that sets a child row apart from a group row.
        return row("    " + text(getChild(groupPosition, childPosition)), convertView, parent);
    }

    protected String text(T item) {
        // String.valueOf turns a null item into the text "null".
        return String.valueOf(item);
    }

    private View row(String text, View convertView, ViewGroup parent) {
        // Group and child rows use the same layout, so a recycled view of either kind can be
        // reused for the other.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
