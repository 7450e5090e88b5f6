/*
 * Binds the loan rows built by ClassBiz.loadBookList into the shared list_item layout. Only the
 * book name and return date are displayed, and the other loan fields go unused here.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.TuShuEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 借阅列表：书名、应还日期
 */
public class TuShuListAdapter extends CommonAdapter<TuShuEntity> {

    public TuShuListAdapter(Context context, ArrayList<TuShuEntity> list) {
        super(context, list, R.layout.list_item);
    }

    @Override
    public void convert(ViewHolder holder, TuShuEntity item) {
        holder.setText(R.id.title, item.getBookName());
        holder.setText(R.id.detail, item.getEndTime());
    }
}
