/*
 * Lists plain strings, one per row, in the title field of the shared list_item layout. The detail
 * field is never set here.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.List;

/**
 * 周次列表
 */
public class WeekAdapter extends CommonAdapter<String> {

    public WeekAdapter(Context context, List<String> weeks) {
        super(context, weeks, R.layout.list_item);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        holder.setText(R.id.title, item);
    }
}
