/*
 * Shows a string map as grid cells, one per entry, each with the key and the value. The
 * constructor copies the entry set into a list once; its order follows the map's iteration order
 * at that moment. Keys added to or removed from the map later are not seen. Positions index that
 * list, and a position doubles as the item id.
 */
package com.zalmevex.school.thematic.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevex.school.thematic.map.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 监控点信息表格：每格一项属性, 名称与值
 */
public class InfoGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map.Entry<String, String>> entries;

    public InfoGridAdapter(Context context, Map<String, String> map) {
        this.context = context;
        // Taking a list lets getItem and getView index entries by position, which a map cannot do.
        this.entries = new ArrayList<>(map.entrySet());
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; a reused view gets both texts overwritten
        // below, so no stale values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.monitor_info_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.info_key)).setText(entries.get(position).getKey());
        ((TextView) convertView.findViewById(R.id.info_value)).setText(entries.get(position).getValue());
        return convertView;
    }
}
