/*
 * Supplies an AdapterView with rows built from a RoomListEntity list, each showing the room's
 * combined name. It also exposes per-position helpers that parse a room's coordinates and floor
 * from its string fields.
 */
package com.zalmevex.yb.welcome.dormitory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevex.yb.welcome.R;

import java.util.ArrayList;

public  class MyRoomAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes made by the caller show up in getCount and
     * getView.
     */
    ArrayList<RoomListEntity> entitList;
    Context context;

    @Override
    public int getCount() {
        return entitList.size();
    }

    public MyRoomAdapter(Context context, ArrayList<RoomListEntity> entitList) {
        this.context = context;
        this.entitList = entitList;
    }

    public double lat(int i) {
        // Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
        // on a null string.
        double v = Double.valueOf(entitList.get(i).getLat());
        return v;
    }

    public double lon(int i) {
        double v = Double.valueOf(entitList.get(i).getLon());
        return v;
    }

    public int getFloorid(int i) {
        // Reads only the first character of roomid, so "305" gives floor 3. An empty roomid
        // throws, and so does a non-digit first character.
        int v = Integer.valueOf(entitList.get(i).getRoomid().substring(0, 1));
        return v;
    }

    @Override
    public Object getItem(int i) {
        return entitList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }
    public String getName(int i){
        // Joined with no separator, so area "North", build "B2" and room "305" give "NorthB2305".
        // A null part appears as "null".
        String s = entitList.get(i).getAreaname() + entitList.get(i).getBuildname() + entitList.get(i).getRoomid();
        return  s;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on each call and never reuses the passed view.
        View view1 = View.inflate(context, R.layout.wodeqinsdhi_item, null);
        TextView textView = (TextView) view1.findViewById(R.id.textView);
        textView.setText(getName(i));
        return view1;
    }
}
