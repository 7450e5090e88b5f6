/*
 * Binds each FloorItem to one row of the floor_list_item layout by writing its name into the
 * floor_name text view. The list and the layout id are handed to the CommonAdapter base.
 */
package com.zalmevex.yb.zksf.view.main.dormitory;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 寝室（楼层）列表
 */
public class FloorAdapter extends CommonAdapter<FloorItem> {

    public FloorAdapter(Context context, ArrayList<FloorItem> floors) {
        super(context, floors, R.layout.floor_list_item);
    }

    @Override
    public void convert(ViewHolder holder, FloorItem item) {
        holder.setText(R.id.floor_name, item.name);
    }
}
