/*
 * Shows each class-code string in the title view of list_item. getClassStr returns the string at a
 * position and throws for an index outside the list.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 班级列表，每行一个班级代码
 */
public class ClassAdapter extends CommonAdapter<String> {

    public ClassAdapter(Context context, ArrayList<String> list) {
        super(context, list, R.layout.list_item);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        holder.setText(R.id.title, item);
    }

    public String getClassStr(int position) {
        return getItem(position);
    }
}
