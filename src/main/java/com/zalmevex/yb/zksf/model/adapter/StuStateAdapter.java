/*
 * Lists warned students in the shared list_item layout, one WarnEntity per row.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.WarnEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 预警学生列表：姓名、学号
 */
public class StuStateAdapter extends CommonAdapter<WarnEntity> {

    public StuStateAdapter(Context context, ArrayList<WarnEntity> list) {
        super(context, list, R.layout.list_item);
    }

    @Override
    public void convert(ViewHolder holder, WarnEntity item) {
        // The title takes getXm and the detail getXh, the reverse of WarnEntity's constructor
        // order, which takes xh first.
        holder.setText(R.id.title, item.getXm());
        holder.setText(R.id.detail, item.getXh());
    }
}
