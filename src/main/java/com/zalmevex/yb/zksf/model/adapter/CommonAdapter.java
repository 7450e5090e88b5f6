/*
 * Base adapter for lists that use one row layout. getView inflates a row only when no recycled
 * view is offered; otherwise it reuses the holder kept in the recycled view's tag. It then passes
 * holder and item to the subclass's convert. items is the live backing list, and addItems,
 * replaceData and clear change it and notify the list.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：一种行布局，子类在 convert 中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getCount never sees null. A list that is passed in
        // is kept rather than copied, so outside changes appear after the next notify.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? createHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    protected ViewHolder createHolder(View rowView) {
        return new ViewHolder(rowView);
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> list) {
        items.clear();
        // addItems already notifies, so a replace refreshes the list once rather than twice.
        addItems(list);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
