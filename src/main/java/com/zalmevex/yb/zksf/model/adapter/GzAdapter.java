/*
 * Salary list rows: the title shows the month from getDate and the detail shows the amount from
 * getGz, both in list_item.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.GzChaEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 工资列表：月份、实发金额
 */
public class GzAdapter extends CommonAdapter<GzChaEntity> {

    public GzAdapter(Context context, ArrayList<GzChaEntity> list) {
        super(context, list, R.layout.list_item);
    }

    @Override
    public void convert(ViewHolder holder, GzChaEntity item) {
        holder.setText(R.id.title, item.getDate());
        holder.setText(R.id.detail, item.getGz());
    }
}
