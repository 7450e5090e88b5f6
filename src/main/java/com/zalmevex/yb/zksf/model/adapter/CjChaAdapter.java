/*
 * Shows each CjChaEntity's getKcmc value in the title view of the shared list_item row; inflating
 * and recycling rows is left to CommonAdapter.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.CjChaEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 学年学期列表
 */
public class CjChaAdapter extends CommonAdapter<CjChaEntity> {

    public CjChaAdapter(Context context, ArrayList<CjChaEntity> list) {
        super(context, list, R.layout.list_item);
    }

    @Override
    public void convert(ViewHolder holder, CjChaEntity item) {
        holder.setText(R.id.title, item.getKcmc());
    }
}
