/*
 * Contact search results: each SerchEntity's getName and getYddh values go into the title and
 * detail views of list_item. getContactId returns the id of the entity at a position.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.SerchEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 联系人搜索结果
 */
public class ContactListAdapter extends CommonAdapter<SerchEntity> {

    public ContactListAdapter(Context context, ArrayList<SerchEntity> list) {
        super(context, list, R.layout.list_item);
    }

    @Override
    public void convert(ViewHolder holder, SerchEntity item) {
        holder.setText(R.id.title, item.getName());
        holder.setText(R.id.detail, item.getYddh());
    }

    public String getContactId(int position) {
        return getItem(position).getId();
    }
}
