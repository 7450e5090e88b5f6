/*
 * Backs an expandable list with the list of MonitorMarkBean groups given to the constructor. Each
 * group row shows the group's name, and each child row shows the name of one MonitorMarkChildBean
 * from that group's child list. Counts, items and row texts are read from that same list on every
 * call. If the list changes, the adapter must be refreshed before the list view asks for rows
 * again.
 */
package com.zalmevex.school.thematic.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.bean.MonitorMarkBean;

import java.util.List;

/**
 * 测点分组列表：组名一行, 其下每个测点一行
 */
public class MonitorMarkAdapter extends BaseExpandableListAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * The list is held by reference, not copied, so outside changes to it show up on the next
     * call.
     */
    private List<MonitorMarkBean> list;

    public MonitorMarkAdapter(Context context, List<MonitorMarkBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the length of its child list. An empty list gives a group with
        // no rows under it.
        return list.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. They move when items move, which is why hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the index inside its group, so groups repeat the same ids, for
        // example 0 and 1 in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is set below. Any other per-row
        // state would carry over from the last item it showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.monitor_video_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(list.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.monitor_video_child_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.mark_name)).setText(list.get(groupPosition).getChild().get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every point row can be selected, so a click listener on the list gets child clicks.
        return true;
    }
}
